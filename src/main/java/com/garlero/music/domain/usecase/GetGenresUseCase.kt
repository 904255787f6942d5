/*
 * Returns the music server repository's genre flow unchanged; ChooseTrackVM uses it whenever the
 * mode is not ITUNES.
 */
package com.garlero.music.domain.usecase

import com.garlero.music.core.IxnerexMusicRepo
import com.garlero.music.core.entity.GenreEntity
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class GetGenresUseCase @Inject constructor(private val repo: IxnerexMusicRepo) {
    operator fun invoke(): Flow<List<GenreEntity>> = repo.getGenres()
}
