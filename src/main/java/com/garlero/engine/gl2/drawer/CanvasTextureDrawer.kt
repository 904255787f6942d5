// Stand-in for the renderer's canvas texture drawer (the GL renderer is not rebuilt here).
package com.garlero.engine.gl2.drawer

import android.graphics.Canvas
import android.graphics.Matrix
import com.garlero.engine.gl2.clip.RenderClipBasic
import com.garlero.engine.gl2.clip.StageRenderClip

/**
 * Hands the frame's canvas to [draw] with the matrix from stage to frame and the time.
 */
class CanvasTextureDrawer(private val draw: (Canvas, Matrix, Long) -> Unit) : GLDrawer {
    override fun draw(canvas: Canvas, width: Int, height: Int, timeMs: Long, clip: RenderClipBasic) {
        val matrix = (clip as? StageRenderClip)?.stageDrawer?.invoke()?.viewportMatrix(width, height) ?: Matrix()
        draw(canvas, matrix, timeMs)
    }
}
