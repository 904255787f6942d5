/*
 * Builds Retrofit clients for the two backends, each using Gson conversion and a base URL from
 * BackendSettings. Only the Apple client's OkHttp adds an interceptor, which puts a bearer token
 * on every request.
 */
package com.garlero.music.di

import com.garlero.music.data.api.AppleApi
import com.garlero.music.data.api.AppleApiTokenProvider
import com.garlero.music.data.api.IxnerexMusicApi
import com.ixnerex.commonandroid.core.BackendSettings
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class ApiModule {
    /** The app's music server ("music" in BackendSettings); it takes no Apple token. */
    @Provides
    fun getMusicApi(@Suppress("UNUSED_PARAMETER") tokenProvider: AppleApiTokenProvider): IxnerexMusicApi =
        retrofit(BackendSettings.baseUrl("music"), OkHttpClient()).create(IxnerexMusicApi::class.java)

    /** The Apple catalogue ("apple" in BackendSettings); every request carries the developer token. */
    @Provides
    fun getAppleApi(tokenProvider: AppleApiTokenProvider): AppleApi {
        // The token is fetched again for each request, and runBlocking holds OkHttp's calling
        // thread until it arrives; the header replaces any Authorization header the request
        // already has.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = runBlocking { tokenProvider.getAppleApiToken() }
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        return retrofit(BackendSettings.baseUrl("apple"), client).create(AppleApi::class.java)
    }

    /**
     * The base URL always ends in exactly one slash, as Retrofit requires: "api//" and "api" both
     * become "api/".
     */
    private fun retrofit(baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl.trimEnd('/') + "/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
