package com.garlero.reely.ui.editor

import androidx.compose.runtime.MutableState
import com.garlero.textedit.TextEditVM
import com.ixnerex.fontly.FontsVM
import kotlinx.coroutines.flow.firstOrNull

private class DefaultFontLabelAction(
    private val fontsVM: FontsVM,
    private val textEditVm: TextEditVM,
    private val showTextEdit: MutableState<Boolean>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val fontFlow = fontsVM.defaultFont()
        val runFile = fontFlow.firstOrNull()
        // With no default font the editor still opens, only without a prepared label.
        if (runFile == null) {
            showTextEdit.value = true
            return
        }
        val file = fontsVM.getFontFile(runFile.id)
        // A missing font file likewise skips the label but still opens the editor.
        if (file != null) textEditVm.createLabelAndSetTarget(file)
        showTextEdit.value = true
    }
}
