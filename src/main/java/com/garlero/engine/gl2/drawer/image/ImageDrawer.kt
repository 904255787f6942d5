// Stand-in for the renderer's image drawer (the GL renderer is not rebuilt here).
package com.garlero.engine.gl2.drawer.image

import android.graphics.Bitmap
import android.graphics.Canvas
import com.garlero.engine.gl2.clip.RenderClipBasic
import com.garlero.engine.gl2.drawer.GLDrawer
import com.garlero.engine.gl2.drawer.drawPicture

class ImageDrawer(private val bitmap: Bitmap) : GLDrawer {
    override fun draw(canvas: Canvas, width: Int, height: Int, timeMs: Long, clip: RenderClipBasic) {
        drawPicture(canvas, bitmap, width, height, clip)
    }
}
