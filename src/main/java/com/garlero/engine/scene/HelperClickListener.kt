package com.garlero.engine.scene

/**
 * Told when the delete helper of the selection frame is tapped.
 */
fun interface HelperClickListener {
    fun onDeleteClick()
}

/**
 * A drag on one of the frame's helpers (rotate, scale), in stage coordinates.
 */
fun interface StageFrameHelper {
    fun onProgress(x: Float, y: Float)
}
