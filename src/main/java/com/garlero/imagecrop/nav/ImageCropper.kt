package com.garlero.imagecrop.nav

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import androidx.navigation.NavController
import com.garlero.imagecrop.ImageCropMatrixResultListener

/** Opens the crop screen for a bitmap shown through [rect] and [matrix]; the result goes to onCropped. */
class ImageCropper(private val vm: CropImgVM, private val nav: NavController?) {

    fun cropImage(src: Bitmap, rect: RectF, matrix: Matrix, onCropped: ImageCropMatrixResultListener) {
        vm.bitmap = src
        vm.rect = RectF(rect)
        vm.matrix = Matrix(matrix)
        vm.onMatrixReady = onCropped
        nav?.navigate(imageCropRoute)
    }
}
