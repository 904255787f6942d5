/*
 * Returns the repository's paging source for one genre's songs, creating nothing of its own.
 */
package com.garlero.music.domain.usecase

import androidx.paging.PagingSource
import com.garlero.music.core.IxnerexMusicRepo
import com.garlero.music.core.entity.SongEntity
import javax.inject.Inject

class GetSongsUseCase @Inject constructor(private val repo: IxnerexMusicRepo) {
    operator fun invoke(genreId: String): PagingSource<Int, SongEntity> = repo.getSongs(genreId)
}
