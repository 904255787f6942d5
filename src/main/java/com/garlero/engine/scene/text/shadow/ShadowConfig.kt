package com.garlero.engine.scene.text.shadow

/**
 * A text shadow: blur radius, offset and ARGB colour.
 */
data class ShadowConfig(
    val radius: Float = 0f,
    val dx: Float = 0f,
    val dy: Float = 0f,
    val color: Int = 0
)
