/*
 * Reads the Apple catalogue for the US storefront. Genres come as a one-shot flow; chart songs of
 * a genre and search results come as offset-paged sources. Both paging lambdas go through toSongs,
 * which turns one Apple page into SongEntity values plus the next offset.
 */
package com.garlero.music.data

import android.content.Context
import androidx.paging.PagingSource
import com.garlero.music.core.AppleMusicRepo
import com.garlero.music.core.entity.GenreEntity
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.core.entity.SongSource
import com.garlero.music.data.api.AppleApi
import com.garlero.music.data.api.AppleDataDto
import com.garlero.music.data.api.AppleSongAttributes
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AppleRepoRepoImpl @Inject constructor(
    private val api: AppleApi,
    context: Context
) : AppleMusicRepo {
    private val files = MusicFilesManager(context)

    override fun getGenres(): Flow<List<GenreEntity>> = flow {
        // A genre whose attributes are missing gets an empty title instead of being dropped.
        emit(api.getGenres(STOREFRONT).data.map { GenreEntity(it.id, it.attributes?.name ?: "") })
    }

    override fun getSongsForGenre(genreId: String): PagingSource<Int, SongEntity> =
        SongsPagingSource(files) { offset, limit ->
            api.getCharts(STOREFRONT, SONGS, genreId, limit, offset).results.songs?.firstOrNull().toSongs(offset)
        }

    override fun findSongs(query: String): PagingSource<Int, SongEntity> =
        SongsPagingSource(files) { offset, limit ->
            api.search(STOREFRONT, query, SONGS, limit, offset).results.songs.toSongs(offset)
        }

    /**
     * The songs of a page at [offset] and the next page's offset. Songs without a preview can't be
     * played or downloaded and are left out.
     */
    private fun AppleDataDto<AppleSongAttributes>?.toSongs(offset: Int): Pair<List<SongEntity>, Int?> {
        val songs = this?.data.orEmpty().mapNotNull { song ->
            val attrs = song.attributes ?: return@mapNotNull null
            val preview = attrs.previews?.firstOrNull()?.url ?: return@mapNotNull null
            SongEntity(
                id = song.id,
                artistName = attrs.artistName,
                previewURL = preview,
                artworkURL = attrs.artwork?.url?.replace("{w}", "$ARTWORK_SIZE")?.replace("{h}", "$ARTWORK_SIZE") ?: "",
                duration = (attrs.durationInMillis ?: 0L) / 1000.0,
                trackName = attrs.name,
                viewUrl = attrs.url,
                isExplicit = attrs.contentRating == "explicit",
                genre = attrs.genreNames?.firstOrNull(),
                source = SongSource.ITUNES
            )
        }
        // The next offset counts every resource the server returned, dropped ones included. For
        // example, offset 20 with 10 returned and 2 lacking previews gives 8 songs and a next
        // offset of 30. No next link, or no page at all, ends the paging.
        return songs to this?.next?.let { offset + data.size }
    }

    companion object {
        const val STOREFRONT = "us"
        private const val SONGS = "songs"
        private const val ARTWORK_SIZE = 200
    }
}
