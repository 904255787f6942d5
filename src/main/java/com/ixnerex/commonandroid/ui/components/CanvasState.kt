package com.ixnerex.commonandroid.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue

/** The background plate of a text: its padding around the text, corner radius and offset, in pixels. */
class CanvasState(
    width: Float = 20f,
    height: Float = 10f,
    cornerRadius: Float = 20f,
    offsetX: Float = 0f,
    offsetY: Float = 0f,
) {
    var width by mutableFloatStateOf(width)
    var height by mutableFloatStateOf(height)
    var cornerRadius by mutableFloatStateOf(cornerRadius)
    var offsetX by mutableFloatStateOf(offsetX)
    var offsetY by mutableFloatStateOf(offsetY)
}
