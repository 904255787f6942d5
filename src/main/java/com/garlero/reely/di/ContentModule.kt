/*
 * Hilt singleton bindings that expose RemoteConfigImpl as the app's RemoteConfig and as
 * GarleroRemoteConfig, and build an AppleApiTokenProvider that reads its token from that
 * RemoteConfig.
 */
package com.garlero.reely.di

import com.garlero.music.data.api.AppleApiTokenProvider
import com.garlero.reely.RemoteConfig
import com.garlero.reely.RemoteConfigImpl
import com.garlero.remoteconfig.GarleroRemoteConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

@Module
@InstallIn(SingletonComponent::class)
class ContentModule {
    @Provides
    @Singleton
    fun provideAppleApiTokenProvider(remoteConfig: RemoteConfig): AppleApiTokenProvider {
        return object : AppleApiTokenProvider {
            /**
             * first() suspends until the appleApiToken flow emits, returns that value and stops
             * collecting, so each call reads afresh; it throws NoSuchElementException if the flow
             * completes without emitting.
             */
            override suspend fun getAppleApiToken() = remoteConfig.appleApiToken.first()
        }
    }

    @Provides
    @Singleton
    fun getRemoteConfig(remoteConfigImpl: RemoteConfigImpl): RemoteConfig {
        return remoteConfigImpl
    }

    /**
     * RemoteConfig and GarleroRemoteConfig are both backed by RemoteConfigImpl.
     */
    @Provides
    @Singleton
    fun getRemoteGarleroConfig(remoteConfigImpl: RemoteConfigImpl): GarleroRemoteConfig {
        return remoteConfigImpl
    }
}
