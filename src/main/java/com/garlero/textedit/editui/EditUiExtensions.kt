package com.garlero.textedit.editui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.createFontFamilyResolver

/**
 * Calculates the paragraph intrinsics of a text in the given style.
 */
internal val calculateIntrinsics: @Composable (String, TextStyle) -> ParagraphIntrinsics = { text, style ->
    val density = LocalDensity.current
    val context = LocalContext.current
    val fontFamilyResolver = createFontFamilyResolver(context)
    ParagraphIntrinsics(
        text = text, style = style,
        density = density,
        fontFamilyResolver = fontFamilyResolver
    )
}
