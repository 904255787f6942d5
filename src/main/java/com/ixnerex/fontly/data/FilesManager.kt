package com.ixnerex.fontly.data

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import javax.inject.Inject

/**
 * The app's downloaded content files (fonts, and other files the editor fetches) and their
 * downloads over the graph's OkHttpClient.
 */
class FilesManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val okHttpClient: OkHttpClient,
) {
    val fontsDir: File get() = File(context.filesDir, "fonts").apply { mkdirs() }

    val customFontsDir: File get() = File(context.filesDir, "custom_fonts").apply { mkdirs() }

    fun getFontFile(id: Int) = File(fontsDir, "$id.ttf")

    /** The GIFs picked for the stage; projects keep their paths, so they stay. */
    val gifsDir: File get() = File(context.filesDir, "gifs").apply { mkdirs() }

    /**
     * Downloads [url] into [target] through a ".part" file, so a broken download never leaves a
     * partial target behind. Throws IOException on a failed request.
     */
    suspend fun downloadFile(url: String, target: File): File = withContext(Dispatchers.IO) {
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            target.parentFile?.mkdirs()
            val part = File(target.path + ".part")
            part.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            if (!part.renameTo(target)) throw IOException("can't write $target")
        }
        target
    }
}
