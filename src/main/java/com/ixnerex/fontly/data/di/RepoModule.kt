/*
 * Binds the FontsContentRepo interface to FontsContentRepoImpl, with one instance kept for the
 * component's lifetime.
 */
package com.ixnerex.fontly.data.di

import com.ixnerex.fontly.core.repo.FontsContentRepo
import com.ixnerex.fontly.data.repo.FontsContentRepoImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepoModule {
    @Provides
    @Singleton
    fun getFontsRepo(impl: FontsContentRepoImpl): FontsContentRepo = impl
}
