// Stand-in for the renderer's GL drawers (the GL renderer is not rebuilt here): each draws a
// clip's frame onto a Canvas.
package com.garlero.engine.gl2.drawer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import com.garlero.engine.geometry.centerCropOnto
import com.garlero.engine.gl2.clip.RenderClipBasic

interface GLDrawer {
    /**
     * Draws [clip] at [timeMs] on the engine timeline into a [width] x [height] frame.
     */
    fun draw(canvas: Canvas, width: Int, height: Int, timeMs: Long, clip: RenderClipBasic)

    fun release() {}
}

private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

/**
 * Draws a picture as the clip's crop says (its matrix relative to the crop rect, scaled to the
 * frame), or centre-cropped to the frame without one.
 */
internal fun drawPicture(canvas: Canvas, bitmap: Bitmap, width: Int, height: Int, clip: RenderClipBasic) {
    val crop = clip.transform
    val count = canvas.save()
    val m = Matrix()
    if (crop != null && !crop.second.isEmpty) {
        m.set(crop.first)
        m.postScale(width / crop.second.width(), height / crop.second.height())
    } else {
        centerCropOnto(
            RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            m
        )
    }
    canvas.drawBitmap(bitmap, m, bitmapPaint)
    canvas.restoreToCount(count)
}
