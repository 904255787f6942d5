/*
 * Prefetches template videos next to the one being viewed. preloadTemplatesFor finds the current
 * template, collects up to five neighbours on each side, nearest first, and downloads them one at
 * a time through the repository cache. currentDownloadingVideoId marks the download in progress,
 * so an overlapping call skips that id.
 */
package com.garlero.reely.ui.templates

import android.util.Log
import androidx.lifecycle.ViewModel
import com.garlero.reely.data.appwrite.AppwriteRepo
import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

private const val TAG = "PreloadVideosVM"

class PreloadVideosVM @Inject constructor(
    private val appWriteRepo: AppwriteRepo,
) : ViewModel() {

    /**
     * Gives at most ten target ids per call, five on each side.
     */
    private val preDownloadOffset = 5

    private var currentDownloadingVideoId: String? = null

    suspend fun preloadTemplatesFor(currentTemplateId: String, allTemplates: List<TemplateDbEntityShort>) {
        Log.d(TAG, "preload started: currentTemplateId = $currentTemplateId")

        val currentTemplateIndex = allTemplates.indexOfFirst { it.templateId == currentTemplateId }
        // A template id that is not in the list ends the call with nothing fetched.
        if (currentTemplateIndex <= -1) return

        val allVideoIds = allTemplates.map { it.videoId }
        val targetVideoIds = mutableListOf<String>()

        // Collect neighbours on both sides, nearest first
        for (i in 1..preDownloadOffset) {
            val firstNeighbourIndex = currentTemplateIndex + i
            val secondNeighbourIndex = currentTemplateIndex - i

            if (firstNeighbourIndex < allVideoIds.size) {
                targetVideoIds.add(allVideoIds[firstNeighbourIndex])
            }

            if (secondNeighbourIndex >= 0) {
                targetVideoIds.add(allVideoIds[secondNeighbourIndex])
            }
        }

        for (id in targetVideoIds) {
            // Only the one in-flight id is compared, so duplicate or already-cached ids still
            // reach getCachedFile.
            if (currentDownloadingVideoId == id) {
                Log.d(TAG, "preload: already downloading $id")
                continue
            }
            // NonCancellable lets a started download finish and the finally block clear the
            // marker, even if the caller is cancelled.
            withContext(Dispatchers.IO + NonCancellable) {
                Log.d(TAG, "preload started for id = $id")
                currentDownloadingVideoId = id
                try {
                    appWriteRepo.getCachedFile(id)
                } finally {
                    currentDownloadingVideoId = null
                }
                Log.d(TAG, "preload finished for id = $id")
            }
        }

        Log.d(TAG, "preload finished: currentTemplateId = $currentTemplateId")
    }

}
