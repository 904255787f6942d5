package com.garlero.reely.ui.editor

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.garlero.textedit.TextEditScreen
import com.garlero.textedit.TextEditVM

private class TextEditContent(
    private val textEditVm: TextEditVM,
    private val showTextEdit: MutableState<Boolean>,
    private val editVM: ReelyEditorVM,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val icon: State<Int?> = textEditVm.icon.collectAsState()
        // Remembered so the close callback stays the same instance across recompositions.
        val function: () -> Unit = remember { { showTextEdit.value = false } }
        val function1: (() -> Unit) -> Unit = { }
        val function2: () -> Unit = { }
        val function3: (Uri) -> Unit = { }
        TextEditScreen(
            textEditVm,
            function,
            function1,
            function2,
            false,
            false,
            false,
            false,
            true,
            function3
        ) { label ->
            val value: Int? = iconValue(icon)
            // A collected icon turns the text into a watermark with that icon; without one it
            // becomes a stage label.
            if (value != null) editVM.addWatermark(
                value,
                label
            ) else editVM.setStageLabel(label)
            // The editor closes after either branch.
            showTextEdit.value = false
        }
    }

    companion object {
        /**
         * Reads the state when the callback runs, so the latest collected icon is used.
         */
        private fun iconValue(state: State<Int?>): Int? {
            return state.value
        }
    }
}
