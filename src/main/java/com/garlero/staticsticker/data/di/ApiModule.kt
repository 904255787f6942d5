/*
 * Gives Dagger the stickers web service: a Retrofit client for the "stickers" base URL from
 * BackendSettings, with responses decoded by Gson.
 */
package com.garlero.staticsticker.data.di

import com.garlero.staticsticker.data.api.StickersApi
import com.ixnerex.commonandroid.core.BackendSettings
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class ApiModule {
    /**
     * The method has no scope, so each provision builds a new client. Retrofit needs a base URL
     * that ends in '/', so trimEnd plus "/" leaves exactly one: a base ending in "//" or in no
     * slash both come out ending in a single '/'.
     */
    @Provides
    fun getStickersApi(): StickersApi = Retrofit.Builder()
        .baseUrl(BackendSettings.baseUrl("stickers").trimEnd('/') + "/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(StickersApi::class.java)
}
