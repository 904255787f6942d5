package com.garlero.choosemedia.ui

import android.net.Uri
import com.garlero.engine.model.GradientColor

/** What the media chooser hands to onResourceReady. */
sealed class MediaResource {

    /** An image or video of the device; [externalResource] when it came from the system picker. */
    data class GalleryResource(
        val uri: Uri,
        val type: GalleryResourceType,
        val externalResource: Boolean = false,
    ) : MediaResource() {
        val isVideoResource: Boolean get() = type == GalleryResourceType.VIDEO
    }

    /** A photo or video of a web source: [url] is the full-size file, [uri] its preview. */
    data class WebResource(val url: String, val uri: Uri? = null, val isVideo: Boolean = false) : MediaResource()

    /** A web or external video copied into the app's cache. */
    data class CachedVideoUri(val uri: Uri) : MediaResource()

    /** A web or external image copied into the app's cache. */
    data class BackgroundUri(val uri: Uri) : MediaResource()

    /** Every pick of a multi-selection, in selection order. */
    data class ListResource(val items: List<MediaResource>) : MediaResource()

    /** A plain colour or gradient. */
    data class Color(val color: GradientColor) : MediaResource()

    /** What an empty slot of a multi-selection holds. */
    object Empty : MediaResource()
}

enum class GalleryResourceType { IMAGE, VIDEO }

/** The chooser's source tabs. */
enum class ChooseMediaType { GALLERY, PEXELS_IMAGE, PEXELS_VIDEO, UNSPLASH, COLLECTIONS, COLORS }
