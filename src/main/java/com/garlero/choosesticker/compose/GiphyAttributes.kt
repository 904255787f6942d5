package com.garlero.choosesticker.compose

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The GIF chooser's colours: its background, and the frame of a GIF that can be taken (enabled)
 * and of the one being downloaded, while the others can't be (disabled).
 */
data class GiphyAttributes(
    val backgroundColor: Color,
    val enabledColor: Color,
    val disabledColor: Color,
)

val LocalGiphyAttributes = staticCompositionLocalOf {
    GiphyAttributes(backgroundColor = Color.Black, enabledColor = Color.Transparent, disabledColor = Color.Gray)
}
