package com.ixnerex.commonandroid.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** A text shadow: how far it falls, in which direction (degrees), and how blurred, in pixels. */
class ShadowState(distance: Float = 8f, angle: Float = 45f, blurRadius: Float = 8f) {
    var distance by mutableFloatStateOf(distance)
    var angle by mutableFloatStateOf(angle)
    var blurRadius by mutableFloatStateOf(blurRadius)
}

@Composable
fun rememberShadowState(): ShadowState = remember { ShadowState() }
