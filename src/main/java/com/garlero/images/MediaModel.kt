package com.garlero.images

import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * One photo or video of a web source. [previewUrl] is what the grid shows (and the selection key);
 * [url] is what is downloaded: the full-size image, or the video file.
 */
data class MediaModel(
    val id: String,
    val previewUrl: String,
    val url: String,
    val isVideo: Boolean = false,
    val width: Int = 0,
    val height: Int = 0,
    /** Seconds, for a video. */
    val duration: Int = 0,
)

/** One page of a web source: its items and whether a next page exists. */
class MediaPage(val items: List<MediaModel>, val hasNext: Boolean)

/**
 * Pages a web source by page number (1-based). Every page has the same size, so a page number
 * always names the same items whatever size the pager asks for.
 */
class MediaPagingSource(
    private val perPage: Int = ImagesVm.ITEMS_PER_PAGE,
    private val loadPage: suspend (page: Int, perPage: Int) -> MediaPage,
) : PagingSource<Int, MediaModel>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MediaModel> {
        val page = params.key ?: 1
        return try {
            val result = loadPage(page, perPage)
            LoadResult.Page(
                data = result.items,
                prevKey = if (page > 1) page - 1 else null,
                nextKey = if (result.hasNext) page + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, MediaModel>): Int? = null
}
