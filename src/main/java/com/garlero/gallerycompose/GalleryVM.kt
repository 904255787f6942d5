package com.garlero.gallerycompose

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/** A picture or video of the device. [duration] in ms (0 for pictures). */
data class PhotoModel(val fullUri: Uri, val isVideo: Boolean = false, val duration: Long = 0)

/** Which of the device's media the gallery offers. */
enum class SelectGalleryMediaMode { IMAGE, ALL, VIDEO }

/** The device's pictures and videos from MediaStore, by folder, newest first. */
@HiltViewModel
class GalleryVM @Inject constructor(private val context: Context) : ViewModel() {

    private class Media(val folder: String, val photo: PhotoModel, val date: Long)

    private val media = MutableStateFlow<List<Media>>(emptyList())
    private val _selectedFolder = MutableStateFlow("")
    private val prefs = context.getSharedPreferences("gallery", Context.MODE_PRIVATE)

    val selectedFolder: StateFlow<String> = _selectedFolder

    /** Folder names, the one with the newest item first. */
    val folders: Flow<List<String>> = media.map { list -> list.map { it.folder }.distinct() }

    /** The items of the selected folder. */
    val images: Flow<List<PhotoModel>> = combine(media, _selectedFolder) { list, folder ->
        list.filter { it.folder == folder }.map { it.photo }
    }

    /** The grid position saved when the gallery was last left. */
    val lastScroll: Flow<Int> = flow { emit(prefs.getInt(LAST_SCROLL, 0)) }

    fun selectFolder(folder: String) {
        _selectedFolder.value = folder
    }

    fun saveLastScroll(position: Int) = prefs.edit().putInt(LAST_SCROLL, position).apply()

    /** Reads the device's media for [mode]; keeps the selected folder if it still exists. */
    suspend fun fetchImagesFolders(mode: SelectGalleryMediaMode) {
        val list = withContext(Dispatchers.IO) {
            buildList {
                if (mode != SelectGalleryMediaMode.VIDEO) addAll(query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false))
                if (mode != SelectGalleryMediaMode.IMAGE) addAll(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true))
            }.sortedByDescending { it.date }
        }
        media.value = list
        if (list.none { it.folder == _selectedFolder.value }) {
            _selectedFolder.value = list.firstOrNull()?.folder ?: ""
        }
    }

    private fun query(base: Uri, isVideo: Boolean): List<Media> {
        val projection = mutableListOf(
            MediaStore.MediaColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
        )
        if (isVideo) projection += MediaStore.Video.VideoColumns.DURATION
        val cursor = context.contentResolver.query(
            base, projection.toTypedArray(), null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC"
        ) ?: return emptyList()
        return cursor.use {
            val id = it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val folder = it.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)
            val date = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
            val duration = if (isVideo) it.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION) else -1
            buildList {
                while (it.moveToNext()) {
                    val photo = PhotoModel(
                        fullUri = ContentUris.withAppendedId(base, it.getLong(id)),
                        isVideo = isVideo,
                        duration = if (duration >= 0) it.getLong(duration) else 0,
                    )
                    add(Media(it.getString(folder) ?: "Other", photo, it.getLong(date)))
                }
            }
        }
    }

    private companion object {
        const val LAST_SCROLL = "last_scroll"
    }
}

/** Saves the grid's position when the gallery leaves the screen. */
fun disposeGalleryState(vm: GalleryVM, state: LazyGridState) {
    vm.saveLastScroll(state.firstVisibleItemIndex)
}

/** Scrolls the grid back to a saved position; waits until the grid is laid out. */
suspend fun scrollToLastPosition(position: Int, state: LazyGridState) {
    if (position > 0) state.scrollToItem(position)
}
