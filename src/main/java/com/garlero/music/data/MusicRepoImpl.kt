/*
 * Serves the app's own catalogue from its API and stores downloaded songs through the Room DAO.
 * Songs of a genre are paged by offset through SongsPagingSource, which also marks the songs whose
 * audio file exists. Single songs are read back from the DAO.
 */
package com.garlero.music.data

import android.content.Context
import androidx.paging.PagingSource
import com.garlero.music.core.IxnerexMusicRepo
import com.garlero.music.core.entity.GenreEntity
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.core.entity.SongSource
import com.garlero.music.data.api.IxnerexMusicApi
import com.garlero.music.data.db.MusicDao
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MusicRepoImpl @Inject constructor(
    private val dao: MusicDao,
    private val api: IxnerexMusicApi,
    context: Context
) : IxnerexMusicRepo {
    private val files = MusicFilesManager(context)

    override fun getGenres(): Flow<List<GenreEntity>> = flow {
        emit(api.getGenres().map { GenreEntity(it.id, it.title) })
    }

    override fun getSongs(genreId: String): PagingSource<Int, SongEntity> =
        SongsPagingSource(files) { offset, limit ->
            val page = api.getSongs(genreId, offset, limit)
            val songs = page.songs.map {
                // Durations arrive in seconds and are stored in milliseconds: 180 becomes 180000.
                SongEntity(
                    id = it.id, title = it.title, artist = it.artist ?: "", durationMs = (it.duration * 1000).toInt(),
                    artWork = it.artwork, url = it.url, genre = genreId, songSource = SongSource.SIDLY
                )
            }
            // Paging stops on an empty page or when the next offset reaches the total. For
            // example, offset 40 with 20 songs gives a next offset of 60 if the total is 100, and
            // null if the total is 60.
            songs to (offset + songs.size).takeIf { songs.isNotEmpty() && it < page.total }
        }

    override suspend fun setSongDownloaded(song: SongEntity) = dao.insertSong(song.copy(cached = true))

    override suspend fun customSongDownloaded(song: SongEntity) =
        dao.insertSong(song.copy(cached = true, songSource = SongSource.CUSTOM))

    override fun getSongById(id: String): Flow<SongEntity?> = dao.getSongById(id)

    override suspend fun getSongByIdSync(id: String): SongEntity? = dao.getSongByIdSync(id)
}
