/*
 * Passes an imported song to the repository's customSongDownloaded; ChooseTrackVM calls it after
 * copying the file.
 */
package com.garlero.music.domain.usecase

import com.garlero.music.core.IxnerexMusicRepo
import com.garlero.music.core.entity.SongEntity
import javax.inject.Inject

class CustomSongDownloadedUseCase @Inject constructor(private val repo: IxnerexMusicRepo) {
    suspend operator fun invoke(song: SongEntity) = repo.customSongDownloaded(song)
}
