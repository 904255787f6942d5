package com.garlero.gallerycompose.multi

import android.net.Uri

/** One slot of a gallery multi-selection; Uri.EMPTY when empty. */
data class DataItemWrapper(val uri: Uri, val isVideo: Boolean = false)
