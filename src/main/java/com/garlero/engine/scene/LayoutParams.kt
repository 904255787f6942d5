package com.garlero.engine.scene

import android.view.Gravity

/**
 * Where an element is placed when it is added to a stage: an android.view.Gravity value and
 * margins from the stage edges, in stage units.
 */
data class LayoutParams(
    val gravity: Int = Gravity.CENTER,
    val marginLeft: Float = 0f,
    val marginRight: Float = 0f,
    val marginTop: Float = 0f,
    val marginBottom: Float = 0f
)
