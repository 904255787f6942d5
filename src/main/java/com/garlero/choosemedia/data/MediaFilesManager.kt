package com.garlero.choosemedia.data

import android.content.Context
import java.io.File
import java.util.UUID

/** The cache folder that downloaded and copied media are written to. */
class MediaFilesManager(private val context: Context) {

    private val folder: File get() = File(context.cacheDir, "media").apply { mkdirs() }

    /** A new file for a download or copy; a video gets ".mp4", an image ".jpg". */
    fun newMediaFile(isVideo: Boolean): File =
        File(folder, UUID.randomUUID().toString() + if (isVideo) ".mp4" else ".jpg")
}
