/*
 * Returns the Apple repository's genre flow unchanged; ChooseTrackVM switches to it in ITUNES
 * mode.
 */
package com.garlero.music.domain.usecase.apple

import com.garlero.music.core.AppleMusicRepo
import com.garlero.music.core.entity.GenreEntity
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class GetAppleGenresUseCase @Inject constructor(private val repo: AppleMusicRepo) {
    operator fun invoke(): Flow<List<GenreEntity>> = repo.getGenres()
}
