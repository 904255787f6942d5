/*
 * Plays a GIF decoded with android.graphics.Movie, stretched over the element's rect and looping
 * from the start of its time range. setGifPath decodes the file and, only while the rect is still
 * empty, sizes the element so its longer side is STICKER_SIDE. drawSimple chooses the frame from
 * the stage time.
 */
package com.garlero.engine.scene.sticker

import android.graphics.Canvas
import android.graphics.Movie
import android.util.Log
import com.garlero.engine.scene.BasicStageElement
import kotlin.math.max

/**
 * An animated GIF on the stage; it plays from the start of its time range, looping.
 */
class GifStickerMovie : BasicStageElement(0f, 0f) {

    var gifPath: String = ""
        private set

    private var movie: Movie? = null

    @Suppress("DEPRECATION")
    fun setGifPath(path: String) {
        gifPath = path
        // A failed decode is logged and leaves movie null, so nothing is drawn, but the path is
        // still kept for meta.
        movie = try {
            Movie.decodeFile(path)
        } catch (e: Exception) {
            Log.w("GifStickerMovie", "gif $path not decoded", e)
            null
        }
        movie?.let {
            // A 200 x 100 GIF gives k = 540 / 200 = 2.7 and a size of 540 x 270; an element that
            // already has a size keeps it.
            if (rect.isEmpty && it.width() > 0 && it.height() > 0) {
                val k = StageSticker.STICKER_SIDE / max(it.width(), it.height())
                setSize(it.width() * k, it.height() * k)
            }
        }
        refresh()
    }

    @Suppress("DEPRECATION")
    override fun drawSimple(canvas: Canvas, time: Long) {
        val m = movie ?: return
        if (m.width() <= 0 || m.height() <= 0) return
        // A zero duration is treated as 1 ms so the modulo below never divides by zero; every time
        // then maps to frame time 0.
        val duration = m.duration().takeIf { it > 0 } ?: 1
        // Times before the range start clamp to the first frame. With a range starting at 1000 and
        // a 500 ms GIF, time 1700 gives 700 % 500 = 200.
        m.setTime(((time - timeRange.first).coerceAtLeast(0L) % duration).toInt())
        val count = canvas.save()
        canvas.scale(rect.width() / m.width(), rect.height() / m.height())
        m.draw(canvas, 0f, 0f)
        canvas.restoreToCount(count)
    }

    fun copy(): GifStickerMovie = GifStickerMovie().also {
        copyBaseTo(it)
        // Runs after copyBaseTo and decodes the file again instead of sharing the Movie.
        it.setGifPath(gifPath)
    }

    override fun meta(): HashMap<String, String> = hashMapOf("path" to gifPath)

    override fun applyMeta(meta: Map<String, String>) {
        setGifPath(meta["path"].orEmpty())
    }
}
