/*
 * Turns remote URLs and content URIs into files in MediaFilesManager's cache folder and reports
 * each as a file Uri. downloadImage and downloadVideo return a cold Flow. Nothing is fetched until
 * it is collected, and each collection downloads again into a new file. downloadMediaUri copies in
 * a single suspend call and throws on failure rather than reporting it.
 */
package com.garlero.choosemedia.ui

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.garlero.choosemedia.data.MediaFilesManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A download flow emits Downloading values and then ends with Success or, for an IOException,
 * Error.
 */
sealed class MediaDownloadState {
    /** [progress] in percent. */
    data class Downloading(val progress: Int) : MediaDownloadState()
    data class Success(val uri: Uri) : MediaDownloadState()
    data class Error(val error: Throwable) : MediaDownloadState()
}

/** Downloads web media and copies picked files into the cache, so the editor gets local files. */
@HiltViewModel
class MediaDownloadVm @Inject constructor(
    private val context: Context,
    private val filesManager: MediaFilesManager,
    private val okHttpClient: OkHttpClient,
) : ViewModel() {

    fun downloadImage(url: String): Flow<MediaDownloadState> = download(url, isVideo = false)

    fun downloadVideo(url: String): Flow<MediaDownloadState> = download(url, isVideo = true)

    /** Copies a content URI into a cache file and gives that file's URI. */
    suspend fun downloadMediaUri(uri: Uri, isVideo: Boolean): Uri = withContext(Dispatchers.IO) {
        // The extension follows isVideo alone, not the source's real type.
        val file = filesManager.newMediaFile(isVideo)
        // A null stream from openInputStream becomes an IOException for the caller.
        val input = context.contentResolver.openInputStream(uri) ?: throw IOException("can't open $uri")
        // use closes both streams even when copyTo throws.
        input.use { inp -> file.outputStream().use { inp.copyTo(it) } }
        Uri.fromFile(file)
    }

    private fun download(url: String, isVideo: Boolean): Flow<MediaDownloadState> = flow {
        // The file is created before the try so the catch can delete it.
        val file = filesManager.newMediaFile(isVideo)
        try {
            // The 0% state is emitted before the request, so a collector sees progress at once.
            emit(MediaDownloadState.Downloading(0))
            // execute() blocks. flowOn(Dispatchers.IO) below moves this builder to the IO pool,
            // and use closes the response.
            okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
                val body = response.body ?: throw IOException("no body for $url")
                // contentLength is -1 when the size is unknown. Then only the 0% state and the
                // final state are emitted.
                val total = body.contentLength()
                var done = 0L
                var percent = 0
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // Emits only when the whole percent rises, so there are at most 100
                            // further states however many chunks arrive. For example, 300 KB of
                            // 1000 KB gives 30, and the next emit waits for 310 KB. done is a
                            // Long, so done * 100 does not overflow for large files.
                            if (total > 0 && (done * 100 / total).toInt() > percent) {
                                percent = (done * 100 / total).toInt()
                                emit(MediaDownloadState.Downloading(percent))
                            }
                        }
                    }
                }
            }
            // Emitted after every stream is closed, so the file is complete.
            emit(MediaDownloadState.Success(Uri.fromFile(file)))
        } catch (e: IOException) {
            // Removes the partly written file before reporting the error.
            file.delete()
            emit(MediaDownloadState.Error(e))
        }
    }.flowOn(Dispatchers.IO)
}
