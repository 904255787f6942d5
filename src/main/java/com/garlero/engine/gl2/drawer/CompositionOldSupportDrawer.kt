// Stand-in for the renderer's adapter of frame drawers (the GL renderer is not rebuilt here).
package com.garlero.engine.gl2.drawer

import android.graphics.Canvas
import com.garlero.engine.drawer.Drawer
import com.garlero.engine.gl2.clip.RenderClipBasic

/**
 * Draws a clip with a frame Drawer, at the time within the clip.
 */
class CompositionOldSupportDrawer(factory: () -> Drawer) : GLDrawer {
    private val drawer by lazy(factory)

    override fun draw(canvas: Canvas, width: Int, height: Int, timeMs: Long, clip: RenderClipBasic) {
        drawer.draw(canvas, width, height, timeMs - clip.startTime)
    }
}
