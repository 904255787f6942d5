package com.garlero.engine.scene.sticker

import android.graphics.Bitmap

/**
 * Loads the bitmap of a sticker source (url, uri or path); exactly one of the callbacks is called.
 */
fun interface StickerLoader {
    fun load(source: String, onFailure: (String) -> Unit, onSuccess: (Bitmap) -> Unit)
}
