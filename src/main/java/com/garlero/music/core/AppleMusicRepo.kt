package com.garlero.music.core

import androidx.paging.PagingSource
import com.garlero.music.core.entity.GenreEntity
import com.garlero.music.core.entity.SongEntity
import kotlinx.coroutines.flow.Flow

/** The Apple catalogue: genres, the songs charting in a genre, and search. */
interface AppleMusicRepo {
    fun getGenres(): Flow<List<GenreEntity>>

    fun getSongsForGenre(genreId: String): PagingSource<Int, SongEntity>

    fun findSongs(query: String): PagingSource<Int, SongEntity>
}
