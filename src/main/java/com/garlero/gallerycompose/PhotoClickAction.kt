/*
 * Zero-argument click handler that forwards the captured photo's URI and video flag to
 * onPhotoClick.
 */
package com.garlero.gallerycompose

import android.net.Uri

class PhotoClickAction(
    private val onPhotoClick: Function2<Uri, Boolean, Unit>,
    private val item: PhotoModel
) : Function0<Unit> {
    override fun invoke() {
        onPhotoClick.invoke(item.fullUri, item.isVideo)
    }
}
