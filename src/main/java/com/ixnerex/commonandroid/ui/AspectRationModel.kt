package com.ixnerex.commonandroid.ui

import com.garlero.engine.model.Resolution

/** A frame format offered to the user: its label ("1:1"), its icon and the output size. */
data class AspectRationModel(
    val displayValue: String,
    val imageResource: Int,
    val sizeX: Resolution,
) {
    val resolution: Resolution get() = sizeX
}
