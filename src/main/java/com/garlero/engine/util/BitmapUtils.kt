/*
 * Trims blank borders from a bitmap by scanning its rows from the top and the bottom, then its
 * columns from the left and the right over only the remaining rows. It returns the cropped copy
 * together with its bounds in the source bitmap.
 */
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

        // A row counts as blank only when every pixel equals 0, so a pixel with zero alpha but
        // some color bits set still counts as content.
        val empty = IntArray(w) { 0 }
        val buffer = IntArray(w)

        // If every row is blank, no break is reached, the bounds stay at the full size and the
        // whole bitmap comes back uncropped.
        y@ for (y in (yStart until (yEnd))) {
            bitmap.getPixels(buffer, 0, w, 0, y, w, 1)
            if (!empty.contentEquals(buffer)) {
                yStart = y
                break@y
            }
        }
        // Scans upward from the bottom down to yStart, so yEnd ends just below the last
        // non-blank row (exclusive).
        y@ for (y in (yEnd - 1) downTo yStart) {
            bitmap.getPixels(buffer, 0, w, 0, y, w, 1)
            if (!empty.contentEquals(buffer)) {
                yEnd = y + 1
                break@y
            }
        }

        // Counts rows yStart until yEnd; rows 3..7 give h = 5.
        val h = yEnd - yStart
        val empty2 = IntArray(h) { 0 }
        val buffer2 = IntArray(h)

        // Each column is read as h pixels with stride 1, starting at yStart.
        x@ for (x in (xStart until (xEnd))) {
            bitmap.getPixels(buffer2, 0, 1, x, yStart, 1, h)
            if (!empty2.contentEquals(buffer2)) {
                xStart = x
                break@x
            }
        }
        x@ for (x in (xEnd - 1) downTo xStart) {
            bitmap.getPixels(buffer2, 0, 1, x, yStart, 1, h)
            if (!empty2.contentEquals(buffer2)) {
                xEnd = x + 1
                break@x
            }
        }
        return Pair(
            Bitmap.createBitmap(bitmap, xStart, yStart, xEnd - xStart, yEnd - yStart),
            Rect(xStart, yStart, xEnd, yEnd)
        )
    }

}
