package com.ixnerex.commonandroid.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Files of the app shared with other apps go through this FileProvider (see the manifest). */
internal fun Context.shareUri(file: File): Uri =
    FileProvider.getUriForFile(this, "$packageName.fileprovider", file)

object MediaUtils {
    /** A new PNG file in the cache for an image that is about to be copied or shared. */
    fun getFileForClipboard(ctx: Context): File {
        val dir = File(ctx.cacheDir, "shared").apply { mkdirs() }
        return File(dir, "image_${System.currentTimeMillis()}.png")
    }

    fun copyFileToClipboard(ctx: Context, file: File) {
        val clip = ClipData.newUri(ctx.contentResolver, file.name, ctx.shareUri(file))
        ctx.clipboard().setPrimaryClip(clip)
    }

    fun copyTextToClipboard(ctx: Context, text: String) {
        ctx.clipboard().setPrimaryClip(ClipData.newPlainText("text", text))
    }

    private fun Context.clipboard() = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
}
