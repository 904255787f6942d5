package com.garlero.images

import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@OptIn(FlowPreview::class)
abstract class ImagesVm(
    context: Context,
) : AndroidViewModel(context.applicationContext as Application) {

    private lateinit var pagingSource: PagingSource<Int, MediaModel>
    abstract fun pagerSource(): PagingSource<Int, MediaModel>

    var query: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
    fun setNewSearchText(value: TextFieldValue) {
        query.value = value
    }

    /**
     * Waits for 1.5 s of no typing. drop(1) skips the initial text before the debounce, so text
     * typed within the first 1.5 s is not taken for it and dropped.
     */
    val queryInvalidator = snapshotFlow { query.value.text }
        .drop(1)
        .debounce(1500)
        .distinctUntilChanged()

    /**
     * This runs before imagesPager is initialised. Before the first source exists there is nothing
     * to invalidate: that source reads the new text when it loads.
     */
    init {
        // Reload the paged results whenever the search text settles on a new value
        queryInvalidator.onEach { if (::pagingSource.isInitialized) pagingSource.invalidate() }
            .launchIn(viewModelScope)
    }

    val imagesPager: Flow<PagingData<MediaModel>> =
        Pager(
            PagingConfig(ITEMS_PER_PAGE),
        ) {
            // The pager calls this again after each invalidation. Keeping the latest instance
            // makes the next invalidate reach the live source.
            pagerSource().also {
                pagingSource = it
            }
        }.flow.cachedIn(viewModelScope)

    companion object {
        const val ITEMS_PER_PAGE = 30
    }
}
