/*
 * Binds StickerContentRepo to StickerContentRepoImpl as a singleton, so every consumer shares one
 * refresh flag and lock.
 */
package com.garlero.staticsticker.data.di

import com.garlero.staticsticker.core.repo.StickerContentRepo
import com.garlero.staticsticker.data.repo.StickerContentRepoImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepoModule {
    @Provides
    @Singleton
    fun getStickerRepo(impl: StickerContentRepoImpl): StickerContentRepo = impl
}
