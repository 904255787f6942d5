package com.garlero.engine.drawer.strategy.v2

import android.graphics.Canvas
import com.garlero.engine.drawer.Drawer

/**
 * Fills the frame with one ARGB colour.
 */
class ColorDrawer(private val color: Int) : Drawer {
    override fun draw(canvas: Canvas, width: Int, height: Int, timeMs: Long) {
        canvas.drawColor(color)
    }
}
