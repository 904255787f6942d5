package com.garlero.reely.ui.editor

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garlero.textedit.TextEditVM
import com.garlero.watermark.WatermarkList
import com.garlero.watermark.iconRes
import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetData
import com.ixnerex.fontly.FontsVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

private class WatermarkSheetContent(
    private val scope: CoroutineScope,
    private val bottomSheetData: BottomSheetData,
    private val fontsVM: FontsVM,
    private val textEditVm: TextEditVM,
    private val showTextEdit: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        val modifier = Modifier.padding(top = 16.dp)

        WatermarkList(
            modifier,
            { watermarkType ->
                scope.launch {
                    // Suspends until the sheet has finished hiding, so the text editor opens only
                    // after it is gone.
                    bottomSheetData.modalBottomSheetState.hide()
                    val fontFlow = fontsVM.defaultFont()
                    // Only the first emitted default font is used; with none, the editor opens
                    // without a watermark target.
                    val runFile = fontFlow.firstOrNull()
                    if (runFile == null) {
                        showTextEdit.value = true
                        return@launch
                    } else {
                        val file = fontsVM.getFontFile(runFile.id)
                        // A null font file skips the watermark but still opens the editor,
                        // matching the label path.
                        if (file != null) textEditVm.createWaterMarkAndSetTarget(
                            file,
                            watermarkType.iconRes()
                        )
                        showTextEdit.value = true
                    }
                }
            })

    }
}
