/*
 * Returns the repository's flow for one song id unchanged; its element type allows null.
 */
package com.garlero.music.domain.usecase

import com.garlero.music.core.IxnerexMusicRepo
import com.garlero.music.core.entity.SongEntity
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class GetSongByIdUseCase @Inject constructor(private val repo: IxnerexMusicRepo) {
    operator fun invoke(id: String): Flow<SongEntity?> = repo.getSongById(id)
}
