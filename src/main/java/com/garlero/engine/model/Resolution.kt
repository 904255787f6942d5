package com.garlero.engine.model

/**
 * Output size in pixels.
 */
data class Resolution(val w: Int, val h: Int) {
    companion object {
        val FHD_PORT = Resolution(1080, 1920)
        val SQUARE = Resolution(1080, 1080)
    }
}
