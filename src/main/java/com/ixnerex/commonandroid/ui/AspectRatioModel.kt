package com.ixnerex.commonandroid.ui

import com.garlero.engine.model.Resolution

/** A frame format offered to the user: its label ("1:1"), its icon and the output size. */
data class AspectRatioModel(
    val displayValue: String,
    val imageResource: Int,
    val resolution: Resolution,
)
