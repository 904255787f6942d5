/*
 * Binds each repository interface to its implementation, marked @Singleton so the component that
 * installs this module keeps one instance of each.
 */
package com.garlero.music.di

import com.garlero.music.core.AppleMusicRepo
import com.garlero.music.core.IxnerexMusicRepo
import com.garlero.music.data.AppleRepoRepoImpl
import com.garlero.music.data.MusicRepoImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepoModule {
    @Provides
    @Singleton
    fun getMusicRepo(impl: MusicRepoImpl): IxnerexMusicRepo = impl

    @Provides
    @Singleton
    fun getAppleMusicRepo(impl: AppleRepoRepoImpl): AppleMusicRepo = impl
}
