// Stand-in for the renderer's colour drawer (the GL renderer is not rebuilt here).
package com.garlero.engine.gl2.drawer

import android.graphics.Canvas
import android.graphics.Color
import com.garlero.engine.gl2.clip.RenderClipBasic

/**
 * Fills the frame with a colour given as r, g, b, a in 0..1.
 */
class ColorGLDrawer(rgba: FloatArray) : GLDrawer {
    private val color = Color.argb(
        (rgba.getOrElse(3) { 1f } * 255).toInt(),
        (rgba[0] * 255).toInt(),
        (rgba[1] * 255).toInt(),
        (rgba[2] * 255).toInt()
    )

    override fun draw(canvas: Canvas, width: Int, height: Int, timeMs: Long, clip: RenderClipBasic) {
        canvas.drawColor(color)
    }
}
