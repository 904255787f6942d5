package com.garlero.music.core

import androidx.paging.PagingSource
import com.garlero.music.core.entity.GenreEntity
import com.garlero.music.core.entity.SongEntity
import kotlinx.coroutines.flow.Flow

/** The app's own music catalogue and the songs kept on the device. */
interface IxnerexMusicRepo {
    fun getGenres(): Flow<List<GenreEntity>>

    /** The songs of a genre, page by page, each marked cached when its audio is on the device. */
    fun getSongs(genreId: String): PagingSource<Int, SongEntity>

    /** Keeps a downloaded catalogue song as cached. */
    suspend fun setSongDownloaded(song: SongEntity)

    /** Keeps a song whose audio was put on the device by the app (import, template) as CUSTOM. */
    suspend fun customSongDownloaded(song: SongEntity)

    fun getSongById(id: String): Flow<SongEntity?>

    suspend fun getSongByIdSync(id: String): SongEntity?
}
