package com.garlero.textedit

import androidx.compose.runtime.mutableStateOf

/**
 * Whether TextEditorContent shows its text editor.
 */
class TextEditorState {
    val _visibleState = mutableStateOf(false)

    fun setVisibility(visible: Boolean) {
        _visibleState.value = visible
    }
}
