/*
 * Binds the repository interface to BackgroundContentRepoImpl.
 */
package com.ixnerex.backgrounds.di

import com.ixnerex.backgrounds.core.BackgroundContentRepo
import com.ixnerex.backgrounds.data.repo.BackgroundContentRepoImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepoModule {
    @Provides
    @Singleton
    fun getBackGroundRepo(impl: BackgroundContentRepoImpl): BackgroundContentRepo = impl
}
