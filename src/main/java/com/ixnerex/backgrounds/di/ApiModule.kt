/*
 * Builds the Retrofit client for the backgrounds backend, with Gson parsing.
 */
package com.ixnerex.backgrounds.di

import com.ixnerex.backgrounds.data.api.BackgroundApi
import com.ixnerex.commonandroid.core.BackendSettings
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class ApiModule {
    /**
     * All trailing slashes are cut and exactly one is added back, as Retrofit requires; for
     * example ".../backgrounds//" becomes ".../backgrounds/".
     */
    @Provides
    fun getBackgroundApi(): BackgroundApi = Retrofit.Builder()
        .baseUrl(BackendSettings.baseUrl("backgrounds").trimEnd('/') + "/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(BackgroundApi::class.java)
}
