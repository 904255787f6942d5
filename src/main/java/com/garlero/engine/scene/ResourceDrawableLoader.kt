package com.garlero.engine.scene

import android.graphics.drawable.Drawable

/**
 * Gives the drawable of an app resource id (watermark icons).
 */
fun interface ResourceDrawableLoader {
    fun getDrawable(resId: Int): Drawable?
}
