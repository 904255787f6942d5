package com.garlero.reely.data.appwrite

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The backend's files on this device: a cache (the app's cache dir, which the system may clear)
 * and a permanent store (files dir) for files a project keeps using. A file lives in a folder
 * named after its id and keeps its backend name, so its extension tells its type.
 */
@Singleton
class FilesManager @Inject constructor(@ApplicationContext private val context: Context) {

    private fun dir(fileId: String, permanent: Boolean) =
        File(File(if (permanent) context.filesDir else context.cacheDir, "appwrite"), fileId)

    suspend fun getFileIfExists(fileId: String, permanent: Boolean = false): File? = withContext(Dispatchers.IO) {
        dir(fileId, permanent).listFiles()?.firstOrNull { it.isFile && !it.name.endsWith(".part") }
    }

    suspend fun copyFileToPermanentStorageIfExistInCache(fileId: String): File? {
        val cached = getFileIfExists(fileId) ?: return null
        return withContext(Dispatchers.IO) {
            writeWhole(File(dir(fileId, true), cached.name)) { cached.copyTo(it, overwrite = true) }
        }
    }

    /** Saves a download into the cache; a download shorter or longer than [sizeOriginal] is not kept. */
    suspend fun saveToCacheFile(fileId: String, name: String, sizeOriginal: Long, bytes: ByteArray): File? =
        withContext(Dispatchers.IO) {
            if (bytes.size.toLong() != sizeOriginal) null
            else writeWhole(File(dir(fileId, false), name)) { it.writeBytes(bytes) }
        }

    /** Writes through a ".part" file renamed at the end, so a file that exists is always whole. */
    private fun writeWhole(target: File, write: (File) -> Unit): File? {
        target.parentFile?.mkdirs()
        val part = File(target.path + ".part")
        write(part)
        return if (part.renameTo(target)) target else null.also { part.delete() }
    }
}
