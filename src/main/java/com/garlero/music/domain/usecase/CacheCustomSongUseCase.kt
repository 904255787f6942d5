package com.garlero.music.domain.usecase

import com.garlero.music.core.IxnerexMusicRepo
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.core.entity.SongSource
import com.garlero.music.data.MusicFilesManager
import com.garlero.music.data.downloadAudio
import javax.inject.Inject
import okhttp3.OkHttpClient

/** Puts the audio at [SongEntity.url] on the device, unless it is there, and keeps the song as CUSTOM. */
class CacheCustomSongUseCase @Inject constructor(
    private val repo: IxnerexMusicRepo,
    private val okHttpClient: OkHttpClient,
    private val files: MusicFilesManager
) {
    suspend operator fun invoke(song: SongEntity): SongEntity {
        val file = files.getFileForSongId(song.id)
        if (!file.exists()) okHttpClient.downloadAudio(song.url.orEmpty(), file)
        repo.customSongDownloaded(song)
        return song.copy(cached = true, songSource = SongSource.CUSTOM)
    }
}
