package com.garlero.imagecrop

import android.graphics.Matrix
import android.graphics.RectF

/**
 * Gets a finished crop: [matrix] maps the bitmap into the crop's coordinates, [rect] is the crop
 * frame there (at the origin, so the matrix is also relative to the frame), [viewPort] the
 * cropper's whole area in the same coordinates.
 */
fun interface ImageCropMatrixResultListener {
    fun onResult(matrix: Matrix, rect: RectF, viewPort: RectF)
}
