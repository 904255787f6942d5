package com.garlero.reely.ui.editor

import android.graphics.Bitmap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private class ResumeBitmapOnSuccess(private val cont: Continuation<Bitmap>) : (Bitmap) -> Unit {
    override fun invoke(imageBitmap: Bitmap) {
        // Resumes the suspended caller with the bitmap; resume each continuation only once.
        cont.resume(imageBitmap)
    }

}
