package com.garlero.reely.ui.editor

import androidx.compose.runtime.MutableState

private class ExitDialogAction(
    private val editVM: ReelyEditorVM,
    private val showExitDialog: MutableState<Boolean>,
    private val onClose: () -> Unit,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val context = editVM.movieContext
        // An empty movie context closes at once; anything else shows the exit dialog first.
        if (!context.isEmpty()) showExitDialog.value = true else onClose()
    }
}
