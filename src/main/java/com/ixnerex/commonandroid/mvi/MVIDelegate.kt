/*
 * Keeps UI state in a state flow and one-off effects in a channel, so a view model can delegate
 * its MVI contract to this class. State is written only through updateUiState, and effects travel
 * from emitSideEffect to collectors of effect.
 */
package com.ixnerex.commonandroid.mvi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * MVI contract implementation
 */
class MVIDelegate<UiState, UiAction, UiEffect>(
    initialUiState: UiState,
) : MVI<UiState, UiAction, UiEffect> {

    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow(initialUiState)
    override val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Channel() has no buffer, so each send waits until a collector takes the effect, and each
     * effect reaches only one collector.
     */
    private val _effect: Channel<UiEffect> by lazy { Channel() }
    override val effect: Flow<UiEffect> by lazy { _effect.receiveAsFlow() }

    override fun updateUiState(newUiState: UiState) {
        _uiState.update { newUiState }
    }

    override fun updateUiState(block: (UiState) -> UiState) {
        // update may run block more than once when writes race, so block should have no side
        // effects.
        _uiState.update(block)
    }

    override fun CoroutineScope.emitSideEffect(
        effect: UiEffect,
    ) {
        // If the scope is cancelled before a collector receives the effect, the effect is never
        // delivered.
        launch { _effect.send(effect) }
    }

    override fun onAction(uiAction: UiAction) {
        // Optional to react to intents %)
    }
}
