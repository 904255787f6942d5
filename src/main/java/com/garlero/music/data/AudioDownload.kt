package com.garlero.music.data

import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads [url] into [file], reporting progress 0..1 when the size is known. The bytes go to a
 * temporary file that becomes [file] only when complete, so an existing [file] is always whole.
 */
internal suspend fun OkHttpClient.downloadAudio(url: String, file: File, onProgress: (Float) -> Unit = {}) =
    withContext(Dispatchers.IO) {
        val part = File(file.parentFile, file.name + ".part")
        newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("download of $url failed: ${response.code}")
            val body = response.body ?: throw IOException("empty download of $url")
            val total = body.contentLength()
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        if (total > 0) onProgress(done.toFloat() / total)
                    }
                }
            }
        }
        if (!part.renameTo(file)) throw IOException("can't write ${file.name}")
    }
