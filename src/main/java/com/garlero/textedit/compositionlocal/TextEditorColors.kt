package com.garlero.textedit.compositionlocal

import androidx.compose.ui.graphics.Color

/**
 * The text editor's colours: [onPrimary] marks the selected option, [background] is the options
 * panel's, and the two top buttons have their own.
 */
data class TextEditorColors(
    val onPrimary: Color = Color(0xFF7C4DFF),
    val background: Color = Color(0xFF121212),
    val closeButtonBackgroundColor: Color = Color.Gray.copy(alpha = 0.6f),
    val applyButtonBackgroundColor: Color = onPrimary,
)
