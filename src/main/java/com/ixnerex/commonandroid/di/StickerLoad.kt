/*
 * Loads an image from a URL through Coil's ImageLoader, suspending until the request finishes. It
 * then hands a Bitmap to callback, or calls err when none is produced.
 */
package com.ixnerex.commonandroid.di

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Precision

internal suspend fun loadStickerBitmap(
    url:String,
    context: Context,
    hardware:Boolean,
    loader: ImageLoader,
    callback: (Bitmap) -> Unit,
    err: (String) -> Unit,
    ) {
    Log.d("bbb", "load: "+url)
    // Decoding is bounded to 2048 by 2048 with inexact precision, so Coil may pick a nearby size;
    // allowing hardware can yield bitmaps whose pixels cannot be read or changed.
    val result = ImageRequest.Builder(context)
        .data(url)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .diskCachePolicy(CachePolicy.ENABLED)
        .size(2048, 2048)
        .precision(Precision.INEXACT)
        .allowHardware(hardware)
        .build()
        .let { request -> loader.execute(request) }

    // err("null") runs when the drawable is null or not a BitmapDrawable; callback returns Unit,
    // never null, so err does not also run after success.
    result.let {
        Log.d("bbb", "drawable: "+result.drawable)
        (result.drawable as? BitmapDrawable)?.bitmap
    }?.let {
        callback(it)
    } ?: err("null")
}
