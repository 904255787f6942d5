package com.garlero.engine.ui

/**
 * Progress of a render as the rendering screen shows it.
 */
sealed class RenderingState

object Initial : RenderingState()

data class InProgress(val progress: Float) : RenderingState()

data class Finished(val success: Boolean, val options: Set<String> = emptySet()) : RenderingState()
