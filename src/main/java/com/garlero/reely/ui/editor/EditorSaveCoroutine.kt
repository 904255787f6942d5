package com.garlero.reely.ui.editor

import com.garlero.reely.data.projects.ReelyProjectsVM

internal class EditorSaveCoroutine(
    private val reelyProjectsVM: ReelyProjectsVM,
    private val editVM: ReelyEditorVM,
    val onClose: () -> Unit
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // onClose runs only after saving finishes; if saving throws, it is skipped.
        reelyProjectsVM.saveProject(editVM.getProjectForSaving())
        onClose()
    }
}
