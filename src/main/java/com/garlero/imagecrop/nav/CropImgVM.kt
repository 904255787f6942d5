/*
 * Holds the state handed to the crop screen and the callback that receives its result.
 */
package com.garlero.imagecrop.nav

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import androidx.lifecycle.ViewModel
import com.garlero.imagecrop.ImageCropMatrixResultListener
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CropImgVM @Inject constructor() : ViewModel() {
    internal var bitmap: Bitmap? = null
    internal var rect: RectF = RectF()
    internal var matrix: Matrix = Matrix()

    /**
     * No-op default, so a result that arrives with no listener set is dropped.
     */
    internal var onMatrixReady: ImageCropMatrixResultListener = ImageCropMatrixResultListener { _, _, _ -> }
}
