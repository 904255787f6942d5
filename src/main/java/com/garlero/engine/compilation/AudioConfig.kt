package com.garlero.engine.compilation

/**
 * The used part of a song, as percentages of its length.
 */
data class AudioConfig(
    val startProgress: Float = 0f,
    val endProgress: Float = 100f
)
