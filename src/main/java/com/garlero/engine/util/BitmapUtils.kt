package com.garlero.engine.util

import android.graphics.Bitmap
import android.graphics.Rect

object BitmapUtils {

    /**
     * crop transparent pixels around image
     */
    fun crop(bitmap: Bitmap): Pair<Bitmap, Rect> {
        var xStart = 0
        var xEnd = bitmap.width
        var yStart = 0
        var yEnd = bitmap.height

        val w = bitmap.width

        // A row or column counts as blank only when every pixel is 0, which is fully transparent.
        val empty = IntArray(w) { 0 }
        val buffer = IntArray(w)

        y@ for (y in (yStart until (yEnd))) {
            bitmap.getPixels(buffer, 0, w, 0, y, w, 1)
            if (!empty.contentEquals(buffer)) {
                yStart = y
                break@y
            }
        }
        // Scans upward from the bottom, stopping just below yStart, so the first non-blank row
        // from the bottom becomes yEnd.
        y@ for (y in (yEnd - 1) downTo yStart + 1) {
            bitmap.getPixels(buffer, 0, w, 0, y, w, 1)
            if (!empty.contentEquals(buffer)) {
                yEnd = y
                break@y
            }
        }

        // Counts rows yStart through yEnd inclusive; rows 3..7 give h = 5.
        val h = yEnd - yStart +1
        val empty2 = IntArray(h) { 0 }
        val buffer2 = IntArray(h)

        x@ for (x in (xStart until (xEnd))) {
            // A stride of 1 puts one pixel per row into buffer2.
            bitmap.getPixels(buffer2, 0, 1, x, yStart, 1, h)
            if (!empty2.contentEquals(buffer2)) {
                xStart = x
                break@x
            }
        }
        x@ for (x in (xEnd - 1) downTo xStart + 1) {
            bitmap.getPixels(buffer2, 0, 1, x, yStart, 1, h)
            if (!empty2.contentEquals(buffer2)) {
                xEnd = x
                break@x
            }
        }
        return Pair(
            Bitmap.createBitmap(bitmap, xStart, yStart, xEnd - xStart, yEnd - yStart),
            Rect(xStart, yStart, xEnd, yEnd)
        )
    }

}
