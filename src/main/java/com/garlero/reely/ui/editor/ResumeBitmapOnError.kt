package com.garlero.reely.ui.editor

import android.graphics.Bitmap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

private class ResumeBitmapOnError(private val cont: Continuation<Bitmap>) : (String) -> Unit {
    override fun invoke(message: String) {
        // The message surfaces as an IllegalStateException where the suspended call awaits.
        cont.resumeWithException(IllegalStateException(message))
    }

}
