package com.garlero.reely.ui.editor

import androidx.compose.runtime.MutableState

internal class EditorExitCoroutine(
    private val editVM: ReelyEditorVM,
    private val showExitDialog: MutableState<Boolean>,
    val onClose: () -> Unit
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // Unsaved content asks for confirmation first; an empty context closes without a dialog.
        if (!editVM.movieContext.isEmpty()) {
            showExitDialog.value = true
        } else {
            onClose()
        }
    }
}
