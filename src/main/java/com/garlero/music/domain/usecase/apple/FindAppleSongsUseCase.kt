/*
 * Returns the Apple repository's paging source of songs that match a search query, without
 * changing it.
 */
package com.garlero.music.domain.usecase.apple

import androidx.paging.PagingSource
import com.garlero.music.core.AppleMusicRepo
import com.garlero.music.core.entity.SongEntity
import javax.inject.Inject

class FindAppleSongsUseCase @Inject constructor(private val repo: AppleMusicRepo) {
    operator fun invoke(query: String): PagingSource<Int, SongEntity> = repo.findSongs(query)
}
