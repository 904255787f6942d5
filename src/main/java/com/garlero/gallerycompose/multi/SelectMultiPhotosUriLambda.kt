package com.garlero.gallerycompose.multi

import android.net.Uri
import androidx.compose.runtime.Composer

/** Default per-uri content that draws nothing. */
internal object SelectMultiPhotosUriLambda : Function3<Uri, Composer?, Int, Unit> {
    /**
     * The body is empty, so the uri, composer and change flags go unused.
     */
    override fun invoke(uri: Uri, composer: Composer?, changed: Int) {

    }
}
