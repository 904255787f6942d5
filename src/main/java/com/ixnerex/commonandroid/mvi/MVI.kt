package com.ixnerex.commonandroid.mvi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** Model-view-intent contract: a state stream, one-off effects, and actions coming in. */
interface MVI<UiState, UiAction, UiEffect> {
    val uiState: StateFlow<UiState>
    val effect: Flow<UiEffect>

    fun updateUiState(newUiState: UiState)
    fun updateUiState(block: (UiState) -> UiState)
    fun CoroutineScope.emitSideEffect(effect: UiEffect)
    fun onAction(uiAction: UiAction)
}
