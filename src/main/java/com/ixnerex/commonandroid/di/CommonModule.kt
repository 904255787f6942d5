/*
 * Provides the app-wide ProjectNumberProvider.
 */
package com.ixnerex.commonandroid.di

import android.content.Context
import com.ixnerex.commonandroid.content.ProjectNumberProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class CommonModule {
    @Provides
    @Singleton
    fun getProjectCounterProvider(@ApplicationContext ctx: Context): ProjectNumberProvider =
        ProjectNumberProvider(ctx)
}
