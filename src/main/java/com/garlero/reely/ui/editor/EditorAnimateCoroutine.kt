package com.garlero.reely.ui.editor

import androidx.compose.runtime.MutableState

internal class EditorAnimateCoroutine(
    private val editVM: ReelyEditorVM,
    private val animateState: MutableState<Boolean>
) :
    suspend (Boolean) -> Unit {
    /**
     * False shows the active target; true is consumed by resetting the flag.
     */
    override suspend fun invoke(value: Boolean) {
        if (!value) {
            editVM.showActiveTarget()
        } else {
            animateState.value = false
        }
    }
}
