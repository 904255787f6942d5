package com.garlero.music.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.domain.usecase.GetSongsUseCase
import com.garlero.music.domain.usecase.apple.FindAppleSongsUseCase
import com.garlero.music.domain.usecase.apple.GetAppleSongsForGenreUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** The paged song lists of the music screen: a genre's songs in either catalogue, and the Apple search. */
@OptIn(FlowPreview::class)
@HiltViewModel
class TrackListVM @Inject constructor(
    private val getSongs: GetSongsUseCase,
    private val getAppleSongsForGenre: GetAppleSongsForGenreUseCase,
    private val findAppleSongs: FindAppleSongsUseCase
) : ViewModel() {
    val query: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))

    private var searchSource: PagingSource<Int, SongEntity>? = null

    fun setNewSearchText(value: TextFieldValue) {
        query.value = value
    }

    init {
        // The search reloads once the text has rested for a while on a new value.
        snapshotFlow { query.value.text }
            .drop(1)
            .debounce(SEARCH_DELAY_MS)
            .distinctUntilChanged()
            .onEach { searchSource?.invalidate() }
            .launchIn(viewModelScope)
    }

    fun getMusic(genreId: String, iTunes: Boolean): Pager<Int, SongEntity> = Pager(config()) {
        if (iTunes) getAppleSongsForGenre(genreId) else getSongs(genreId)
    }

    /** Songs of the Apple catalogue matching [query]; a new source is made on each change of it. */
    fun getMusicSearchPager(): Pager<Int, SongEntity> = Pager(config()) {
        findAppleSongs(query.value.text.trim()).also { searchSource = it }
    }

    private fun config() = PagingConfig(pageSize = PAGE_SIZE, initialLoadSize = PAGE_SIZE)

    companion object {
        const val PAGE_SIZE = 20
        const val SEARCH_DELAY_MS = 1000L
    }
}
