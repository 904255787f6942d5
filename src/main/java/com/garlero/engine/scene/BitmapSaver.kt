/*
 * Renders a stage element into a transparent ARGB bitmap and saves it. saveToBitmap sizes the
 * bitmap from the element's bounds plus padding. saveToFile compresses that bitmap to PNG on the
 * IO dispatcher and then recycles it. saveToGallery writes the file into the cache directory
 * first, then passes its path to SaveUtils.saveMediaFile. saveToScaledBitmap instead fits the
 * bounds into a fixed pixel size. An IOException from compressing or saving is logged and reported
 * as false.
 */
package com.garlero.engine.scene

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.util.Log
import com.garlero.engine.util.SaveUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "BitmapSaver"
/**
 * Margin in pixels added around the element's bounds by saveToBitmap.
 */
private const val paddings = 20f

suspend fun BasicStageElement.saveToGallery(context: Context, onSaved: (Boolean) -> Unit = {}) {
    // The same cache file name is used on every call, so each save overwrites the previous temp
    // image.
    val tempFile = File(context.cacheDir, "tmp_stage_save.png")
    if (!saveToFile(tempFile)) {
        // When this early return is taken, onSaved runs on the caller's context; in the other
        // paths it runs on the IO dispatcher.
        onSaved(false)
        return
    }
    withContext(Dispatchers.IO) {
        try {
            val path = tempFile.absolutePath
            // A null result from saveMediaFile counts as failure.
            onSaved(SaveUtils.saveMediaFile(context, path) != null)
        } catch (e: IOException) {
            Log.e(TAG, "save to gallery error: ", e)
            onSaved(false)
        }
    }
}

suspend fun BasicStageElement.saveToFile(file: File): Boolean {
    var success = true
    // Rendering happens on the caller's context; only the file write below moves to IO.
    val bitmap = saveToBitmap()
    withContext(Dispatchers.IO) {
        val out = FileOutputStream(file)
        try {
            // use closes the stream even when compress or flush throws.
            out.use {
                // PNG is lossless, so the quality value 95 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 95, it)
                it.flush()
            }
        } catch (e: IOException) {
            // Set inside the IO block and read after it; withContext returns only when the block
            // finishes, so the value is final by then.
            success = false
            Log.e(TAG, "saveToFile: ", e)
        }
    }
    // The bitmap is recycled whether or not the write succeeded, so it must not be used after this
    // call.
    bitmap.recycle()
    return success
}

fun StageElement.saveToBitmap(): Bitmap {
    val boundsF = RectF()
    getBounds(boundsF)
    // добавляем небольшие поля вокруг
    boundsF.inset(-paddings, -paddings)

    // Width and height are truncated by toInt, so fractional bounds lose up to one pixel on each
    // axis.
    val bitmap = boundsF.width().toInt().let { w ->
        boundsF.height().toInt().let { h ->
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        }
    }
    val canvas = Canvas(bitmap)
    // сдвигаем границы элемента в начало координат
    canvas.translate(-boundsF.left, -boundsF.top)
    canvas.translate(paddings, paddings)
    canvas.drawColor(Color.TRANSPARENT)
    val inverse = Matrix()
    getTransformationMatrix().invert(inverse)
    // The inverse of the element's transformation matrix is applied only for this draw;
    // restoreToCount removes it even if draw throws.
    val saveCount = canvas.save()
    canvas.concat(inverse)
    try {
        // Drawn at time 0.
        draw(canvas, 0L)
    } finally {
        canvas.restoreToCount(saveCount)
    }
    return bitmap
}

fun StageElement.saveToScaledBitmap(widthPx: Int, heightPx: Int): Bitmap {
    val boundsF = RectF()
    getBounds(boundsF)
    // A BasicStageElement is drawn at the start of its time range (0 when the range is null); any
    // other element is drawn at 0.
    val actualTimeOrCreationTime = (this as? BasicStageElement)?.timeRange?.first ?: 0L
    // Uniform fit: bounds of 200x100 into 100x100 give min(0.5, 1.0) = 0.5, so the content fills
    // the width and 50 of the 100 rows, and the rest stays transparent.
    val scale = Math.min(widthPx / boundsF.width(), heightPx / boundsF.height())
    val bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // сдвигаем границы элемента в начало координат
    // The scale below applies to the content before this shift, so the shift is scaled too.
    canvas.translate(-boundsF.left * scale, -boundsF.top * scale)
    canvas.drawColor(Color.TRANSPARENT)
    val inverse = Matrix()
    getTransformationMatrix().invert(inverse)
    val saveCount = canvas.save()
    // Scaling about the origin keeps the scaled bounds' top-left at (0, 0) after the earlier
    // translate.
    canvas.scale(scale, scale, 0f, 0f)
    try {
        val saveCountTransform = canvas.save()
        // Nested save so the inverse matrix is undone before the scale is undone.
        canvas.concat(inverse)
        try {
            draw(canvas, actualTimeOrCreationTime)
        } finally {
            canvas.restoreToCount(saveCountTransform)
        }
    } finally {
        canvas.restoreToCount(saveCount)
    }
    return bitmap
}
