/*
 * Serves two kinds of font. Server fonts are listed from the API into Room and downloaded to files
 * on demand. Custom fonts are imported by the user and kept in settings, and ids below zero are
 * routed to them. An in-memory set of downloading ids is combined with the database flows, so each
 * emitted FontEntity carries a live offline state. Downloads are serialised behind one mutex.
 */
package com.ixnerex.fontly.data.repo

import android.content.Context
import android.net.Uri
import android.util.Log
import com.ixnerex.fontly.core.entity.FontEntity
import com.ixnerex.fontly.core.repo.FontsContentRepo
import com.ixnerex.fontly.data.CustomFont
import com.ixnerex.fontly.data.CustomFontSettingsRepo
import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.fontly.data.api.FontsApi
import com.ixnerex.fontly.data.api.toEntity
import com.ixnerex.fontly.data.db.FontsDao
import com.ixnerex.templateui.OfflineStatus
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import javax.inject.Inject

private const val TAG = "FontsContentRepo"

class FontsContentRepoImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: FontsApi,
    private val dao: FontsDao,
    private val filesManager: FilesManager,
    private val customFontSettings: CustomFontSettingsRepo,
) : FontsContentRepo {
    /**
     * Holds the ids whose download is in progress. Each change re-emits every combined font flow,
     * which flips tiles to DOWNLOADING and back.
     */
    private val downloading = MutableStateFlow<Set<Int>>(emptySet())
    private val refreshLock = Mutex()
    private val downloadLock = Mutex()
    private var refreshed = false

    /** Fetches the font list from the server into the database, once per run once it succeeds. */
    private suspend fun refresh() = refreshLock.withLock {
        if (refreshed) return@withLock
        try {
            dao.replaceFonts(api.getFonts().map { it.toEntity() })
            refreshed = true
        } catch (e: Exception) {
            Log.w(TAG, "fonts not loaded: $e")
        }
    }

    /**
     * An id in the download set wins over a file on disk, so a half-written file still reads as
     * DOWNLOADING. The file check touches the disk on every emission.
     */
    private fun FontEntity.withStatus(downloadingIds: Set<Int>) = copy(
        offlineStatus = when {
            id in downloadingIds -> OfflineStatus.DOWNLOADING
            filesManager.getFontFile(id).exists() -> OfflineStatus.DOWNLOADED
            else -> OfflineStatus.NOT_DOWNLOADED
        }
    )

    private fun CustomFont.toEntity() = FontEntity(id, name, offlineStatus = OfflineStatus.DOWNLOADED)

    override fun getFonts(): Flow<List<FontEntity>> = flow {
        refresh()
        emitAll(combine(dao.getFonts(), downloading) { list, ids -> list.map { it.withStatus(ids) } })
    }

    override fun getCustomFonts(): Flow<List<FontEntity>> =
        customFontSettings.customFonts.map { list -> list.map { it.toEntity() } }

    /**
     * Ids below zero are looked up among custom fonts and all others in the database: -3 reads the
     * settings list, while 0 and above read the DAO.
     */
    override fun getFont(id: Int): Flow<FontEntity?> =
        if (id < 0) customFontSettings.customFonts.map { list -> list.find { it.id == id }?.toEntity() }
        else combine(dao.getFont(id), downloading) { font, ids -> font?.withStatus(ids) }

    override suspend fun getFontFile(id: Int): File? {
        // A custom font's stored path is returned without checking that the file exists.
        if (id < 0) return customFontSettings.customFonts.first().find { it.id == id }?.let { File(it.path) }
        val file = filesManager.getFontFile(id)
        if (file.exists()) return file
        // One download at a time: a second caller for the same font finds the file afterwards.
        return downloadLock.withLock {
            if (file.exists()) return@withLock file
            // For an unknown id, refresh and query again. Refresh returns early after an earlier
            // success, so a font that is still missing gives null and nothing is downloaded.
            val font = dao.getFontOnce(id) ?: refresh().let { dao.getFontOnce(id) } ?: return@withLock null
            // The id is removed in finally, so DOWNLOADING clears even when downloadFile throws
            // something other than the caught IOException, which then propagates.
            downloading.update { it + id }
            try {
                filesManager.downloadFile(font.fileUrl, file)
            } catch (e: IOException) {
                Log.w(TAG, "font $id not downloaded: $e")
                null
            } finally {
                downloading.update { it - id }
            }
        }
    }

    override suspend fun findFontIdByPath(path: String): Int? {
        val file = File(path)
        // A file directly in fontsDir is a server font named by its id: 12.ttf gives 12. A
        // non-numeric name gives null without searching the custom fonts.
        if (file.parentFile == filesManager.fontsDir) return file.nameWithoutExtension.toIntOrNull()
        return customFontSettings.customFonts.first().find { it.path == path }?.id
    }

    override suspend fun changeStarredState(id: Int, starred: Boolean) = dao.changeStarredState(id, starred)

    override suspend fun fontUsed(id: Int) = dao.setLastUsed(id, System.currentTimeMillis())

    override suspend fun addCustomFont(uri: Uri, name: String): FontEntity? = withContext(Dispatchers.IO) {
        // The millisecond prefix keeps two imports with the same name apart. File(name).name drops
        // any directory part of the name, so the copy stays inside customFontsDir.
        val target = File(filesManager.customFontsDir, "${System.currentTimeMillis()}_${File(name).name}")
        val copied = context.contentResolver.openInputStream(uri)?.use { input ->
            target.outputStream().use { input.copyTo(it) }
        }
        // copied is null only when the resolver gives no stream. A zero-byte copy still registers
        // the font, which is named after the file without its extension.
        if (copied == null) null
        else customFontSettings.addCustomFont(File(name).nameWithoutExtension, target.absolutePath).toEntity()
    }
}
