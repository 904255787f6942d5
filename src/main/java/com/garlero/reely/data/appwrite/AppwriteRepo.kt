/*
 * Keeps a local database of tags and reel templates in step with an Appwrite backend, and fetches
 * stored files into a local cache or permanent storage. Read methods pass straight through to
 * TemplatesDao, so callers see local data while background passes refresh it. loadTemplates starts
 * a refresh, update serializes the passes behind a mutex, and updateTags then updateTemplates pull
 * every page through loadAllItems. Each pass publishes its outcome through
 * loadingDataFromBackEndError and records when it last succeeded.
 */
package com.garlero.reely.data.appwrite

import android.content.Context
import android.util.Log
import com.garlero.reely.data.appwrite.api.TagDto
import com.garlero.reely.data.appwrite.api.TemplateDto
import com.garlero.reely.data.appwrite.api.toDbEntity
import com.garlero.reely.data.appwrite.db.TemplatesDao
import com.garlero.reely.data.appwrite.entity.TagTemplateCrossRef
import com.ixnerex.commonandroid.core.BackendSettings
import com.ixnerex.commonandroid.core.data.TAG
import dagger.hilt.android.qualifiers.ApplicationContext
import io.appwrite.Client
import io.appwrite.Query
import io.appwrite.models.Document
import io.appwrite.services.Databases
import io.appwrite.services.Storage
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Instant

@Singleton
class AppwriteRepo @Inject constructor(
    @ApplicationContext val context: Context,
    internal val templatesDao: TemplatesDao,
    private val filesManager: FilesManager,
) {

    /**
     * Time in milliseconds of the last fully successful pass; 0 until one succeeds, so the first
     * request always runs.
     */
    private var lastUpdateTimeStamp = 0L
    /**
     * Reset to false when a pass starts and set to true only if that pass fails.
     */
    val loadingDataFromBackEndError = MutableStateFlow(false)

    private val repoScope = CoroutineScope(Job() + Dispatchers.IO)

    private val client = Client(context)
        .setEndpoint(APP_WRITE_BASE_URL)
        .setProject(APP_WRITE_PROJECT_ID)

    private val databases = Databases(client)

    fun getTags() = templatesDao.getTags()

    fun getTag(tagId: String) = templatesDao.getTag(tagId)

    fun getTemplate(templateId: String) = templatesDao.getTemplate(templateId)

    fun getTemplates(templateIds: List<String>) = templatesDao.getTemplatesByIds(templateIds)

    /**
     * Hides the tag whose tag value is "popular" from this listing; getTags still returns it.
     */
    fun getTagsWithTemplates() = templatesDao.getTagWithTemplates().map {
        it.filter { tagWithTemplates -> tagWithTemplates.tag.tag != "popular" }
    }

    fun getFavouriteTemplates() = templatesDao.getFavouriteTemplates()


    fun getNewTemplates(limit: Int) = templatesDao.getNewTemplates(limit)

    suspend fun changeFavouriteState(templateId: String, isFavourite: Boolean) {
        templatesDao.changeFavouriteStateForTemplate(templateId, isFavourite)
    }

    /**
     * Tries the cache first, otherwise downloads into the cache; null when the download fails.
     */
    suspend fun getCachedFile(fileId: String): File? {
        filesManager.getFileIfExists(fileId)?.let {
            return it
        }
        return downloadFile(fileId)
    }

    /**
     * Tries permanent storage, then a copy from the cache, then a download into the cache followed
     * by the same copy.
     */
    suspend fun getPermanentStoredFile(fileId: String): File? {
        filesManager.getFileIfExists(fileId, true)?.let {
            return it
        }
        filesManager.copyFileToPermanentStorageIfExistInCache(fileId)?.let {
            return it
        }
        // The downloaded File itself is dropped; the copy below reads the cached file by its id.
        downloadFile(fileId) ?: return null
        return filesManager.copyFileToPermanentStorageIfExistInCache(fileId)
    }

    val storage = Storage(client)

    val updateSyncObject = Mutex()
    /**
     * The default timestamp is taken when update is called, before the coroutine waits for the
     * lock. If a pass that finishes at 1500 sets lastUpdateTimeStamp, a request stamped 1200 that
     * was queued behind it is skipped, because 1500 is not less than 1200.
     */
    private fun update(updateRequestTimestamp: Long = System.currentTimeMillis()) {
        repoScope.launch {
            updateSyncObject.withLock {
                if (lastUpdateTimeStamp < updateRequestTimestamp) {
                    loadingDataFromBackEndError.tryEmit(false)
                    // Because && short-circuits, templates are not fetched when the tag pass
                    // fails.
                    val result = updateTags() && updateTemplates()
                    loadingDataFromBackEndError.tryEmit(!result)
                    if (result)
                        // A failed pass leaves the timestamp unchanged, so the next request tries
                        // again.
                        lastUpdateTimeStamp = System.currentTimeMillis()
                    Log.d(TAG, "data update result = $result")
                }
            }
        }
    }

    /**
     * A forced call or an empty tag table refreshes at once. Otherwise the refresh waits 20
     * seconds, and its timestamp is taken after that wait.
     */
    fun loadTemplates(force: Boolean) {
        repoScope.launch {
            if (force) {
                update()
                return@launch
            }

            if (templatesDao.getOneTag() == null) update() else {
                delay(20_000)
                update()
            }
        }
    }


    private suspend fun updateTags() = loadAllItems(
        APP_WRITE_COLLECTION_ID_TAGS,
        TagDto::class.java
    ) { tags ->
        val mapped = tags.map { it.data.toDbEntity() }
        // Each page is written as soon as it arrives, so a failure later on keeps the pages
        // already stored.
        templatesDao.insertTags(mapped)
    }

    private suspend fun updateTemplates(): Boolean {
        val connections = mutableListOf<TagTemplateCrossRef>()
        val result = loadAllItems(
            collectionId = APP_WRITE_COLLECTION_ID_REELS,
            nestedType = TemplateDto::class.java
        ) { templates ->
            val mapped = templates.map {
                // Instant.parse throws on a malformed date; loadAllItems catches the error and the
                // pass returns false.
                it.data.toDbEntity(
                    it.id,
                    Instant.parse(it.createdAt).toEpochMilliseconds(),
                    Instant.parse(it.updatedAt).toEpochMilliseconds()
                )
            }
            // Runs once per page; connections gather the tag links from every page before they are
            // written below.
            templatesDao.replaceTemplates(mapped)
            mapped.forEach {
                it.tags.forEach { tag ->
                    connections.add(TagTemplateCrossRef(tag, it.templateId))
                }
            }

            mapped.forEach {
                Log.d(TAG, "appWrite file ${getFileUrl(it.videoId)}")
            }


        }
        // A failed pass keeps the links it has: a partial set would drop the rest.
        if (result) templatesDao.updateConnections(connections)
        return result
    }


    /**
     * Reads the file's metadata for its name and original size, then downloads the bytes. Any
     * exception gives null.
     */
    private suspend fun downloadFile(fileId: String): File? {
        try {
            val file = storage.getFile(APP_WRITE_STORAGE_ID, fileId)
            val response = storage.getFileDownload(
                APP_WRITE_STORAGE_ID,
                fileId
            )
            return filesManager.saveToCacheFile(fileId, file.name, file.sizeOriginal, response)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Pages by offset and stops at the first empty page. With 250 documents the offsets are 0,
     * 100, 200 and 300, which return 100, 100, 50 and 0 documents: four requests. Any exception,
     * including one thrown by the callback, returns false.
     */
    private suspend fun <T> loadAllItems(
        collectionId: String,
        nestedType: Class<T>,
        onPageLoaded: suspend (List<Document<T>>) -> Unit,
    ): Boolean {
        val pageSize = 100
        var currentPage = 0
        try {
            var allItemsLoaded = false
            while (!allItemsLoaded) {
                val items = databases.listDocuments(
                    databaseId = AppwriteRepo.APP_WRITE_DB_ID,
                    collectionId = collectionId,
                    queries = listOf(
                        Query.limit(pageSize),
                        Query.offset(currentPage * pageSize)
                    ),
                    nestedType = nestedType

                )
                currentPage++
                allItemsLoaded = items.documents.isEmpty()
                // Also called with the final empty page.
                onPageLoaded.invoke(items.documents)
                Log.d(TAG, "${items.documents.size} items")
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }


    companion object {
        const val APP_WRITE_PROJECT_ID = "reely"
        const val APP_WRITE_DB_ID = "main"
        const val APP_WRITE_STORAGE_ID = "main"
        const val APP_WRITE_COLLECTION_ID_TAGS = "tags"
        const val APP_WRITE_COLLECTION_ID_REELS = "reels"
        /** A setting (BackendSettings), which the start and the tests point at the replacement server. */
        val APP_WRITE_BASE_URL: String get() = BackendSettings.baseUrl("appwrite")
        const val APP_WRITE_HTTP_HEADER_KEY = "x-appwrite-project"
        const val APP_WRITE_HTTP_HEADER_VALUE = "reely"

        /**
         * Reads the base URL afresh on every call, so the link follows the current BackendSettings
         * value.
         */
        fun getFileUrl(fileId: String) =
            "$APP_WRITE_BASE_URL/storage/buckets/$APP_WRITE_STORAGE_ID/files/$fileId/download"
    }
}
