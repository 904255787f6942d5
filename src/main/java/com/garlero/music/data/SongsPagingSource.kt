package com.garlero.music.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.garlero.music.core.entity.SongEntity

/**
 * Pages songs by offset: [load] gets (offset, limit) and gives the songs and the next page's offset,
 * null at the end.
 * Each song is marked cached when its audio file is on the device.
 */
internal class SongsPagingSource(
    private val files: MusicFilesManager,
    private val load: suspend (offset: Int, limit: Int) -> Pair<List<SongEntity>, Int?>
) : PagingSource<Int, SongEntity>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SongEntity> {
        val offset = params.key ?: 0
        return try {
            val (songs, next) = load(offset, params.loadSize)
            LoadResult.Page(
                data = songs.mapIndexed { i, song ->
                    song.copy(position = offset + i, cached = files.getFileForSongId(song.id).exists())
                },
                prevKey = null,
                nextKey = next
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, SongEntity>): Int? = null
}
