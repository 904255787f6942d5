package com.garlero.choosesticker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.giphy.sdk.ui.GifMedia
import com.giphy.sdk.ui.Giphy
import com.ixnerex.fontly.data.FilesManager
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import javax.inject.Inject

/**
 * The GIF chooser: a Giphy search for [query] (rerun a moment after each change) and the download
 * of the chosen GIF into the app's files, whose path goes to the caller.
 */
@HiltViewModel
class StickerChooseViewModel @Inject constructor(
    private val filesManager: FilesManager,
) : ViewModel() {
    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    private val _gifs = MutableStateFlow<List<GifMedia>>(emptyList())
    val gifs: StateFlow<List<GifMedia>> = _gifs.asStateFlow()

    /** The last search or download failed. */
    private val _failed = MutableStateFlow(false)
    val failed: StateFlow<Boolean> = _failed.asStateFlow()

    /** The GIF being downloaded; no other is taken meanwhile. */
    private val _downloading = MutableStateFlow<GifMedia?>(null)
    val downloading: StateFlow<GifMedia?> = _downloading.asStateFlow()

    private var searchJob: Job? = null

    init {
        search()
    }

    fun setQuery(query: String) {
        _query.value = query
        search(SEARCH_DELAY_MS)
    }

    fun search(delayMs: Long = 0) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(delayMs)
            _failed.value = false
            try {
                _gifs.value = withContext(Dispatchers.IO) { Giphy.search(_query.value, PAGE_SIZE) }
            } catch (e: IOException) {
                _failed.value = true
            }
        }
    }

    /** Downloads [gif] into the app's GIF folder, then gives its path to [onGif]. */
    fun choose(gif: GifMedia, onGif: (filePath: String) -> Unit) {
        if (_downloading.value != null) return
        _downloading.value = gif
        viewModelScope.launch {
            try {
                val file = filesManager.downloadFile(gif.url, File(filesManager.gifsDir, "${gif.id}.gif"))
                onGif(file.path)
            } catch (e: IOException) {
                _failed.value = true
            } finally {
                _downloading.value = null
            }
        }
    }

    private companion object {
        const val SEARCH_DELAY_MS = 500L
        const val PAGE_SIZE = 50
    }
}
