package com.ixnerex.commonandroid.utils

import android.content.Context
import android.content.Intent
import java.io.File

object SocialUtils {
    const val INSTAGRAM_PACKAGE = "com.instagram.android"

    /** Shares [file] (of [mimeType]) with [text] through the system's chooser. */
    fun getShareIntent(ctx: Context, file: File, mimeType: String, text: String = ""): Intent {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, ctx.shareUri(file))
            if (text.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, text)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return Intent.createChooser(send, null)
    }

    /** Sends the video or image [file] to Instagram. */
    fun getShareToInstIntent(ctx: Context, file: File, isVideo: Boolean): Intent =
        Intent(Intent.ACTION_SEND).apply {
            type = if (isVideo) "video/*" else "image/*"
            putExtra(Intent.EXTRA_STREAM, ctx.shareUri(file))
            setPackage(INSTAGRAM_PACKAGE)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
}
