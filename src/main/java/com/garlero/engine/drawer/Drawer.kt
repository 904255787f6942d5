package com.garlero.engine.drawer

import android.graphics.Canvas

/**
 * Draws a full frame of [width] x [height] pixels at time [timeMs].
 */
interface Drawer {
    fun draw(canvas: Canvas, width: Int, height: Int, timeMs: Long)
}
