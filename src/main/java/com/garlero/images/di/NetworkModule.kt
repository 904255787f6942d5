/*
 * Builds the Retrofit services and repositories for Pexels and Unsplash and hands them to Dagger
 * as singletons. Each service gets its own OkHttp client, whose interceptor sets one fixed
 * Authorization header on every request. Each repository wraps the service that Dagger passes in.
 */
package com.garlero.images.di

import com.garlero.images.pexels.api.PexelsApi
import com.garlero.images.pexels.repo.IPexelsRepo
import com.garlero.images.pexels.repo.PexelsRepo
import com.garlero.images.unsplash.api.UnsplashApi
import com.garlero.images.unsplash.repo.IUnsplashRepo
import com.garlero.images.unsplash.repo.UnsplashRepo
import com.ixnerex.commonandroid.core.BackendSettings
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

/** Placeholders: the real keys are the app owner's; a setting ("reely.key.<name>") supplies one. */
const val PEXELS_API_KEY = "YOUR_PEXELS_API_KEY"
const val UNSPLASH_ACCESS_KEY = "YOUR_UNSPLASH_ACCESS_KEY"

/**
 * A system property with that name wins; without one, the constant passed in is used.
 */
private fun apiKey(name: String, placeholder: String) = System.getProperty("reely.key.$name") ?: placeholder

/**
 * The retrofit helper trims trailing slashes and adds exactly one back. So a base of "api/v1//" or
 * "api/v1" becomes "api/v1/", the trailing slash Retrofit needs before it can resolve relative
 * paths.
 */
@Module
class NetworkModule {
    /** A Retrofit for backend [name] whose every request carries [authorization]. */
    private fun retrofit(name: String, authorization: String) = Retrofit.Builder()
        .baseUrl(BackendSettings.baseUrl(name).trimEnd('/') + "/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", authorization).build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @Provides
    @Singleton
    fun providePexelsApi(): PexelsApi =
        retrofit("pexels", apiKey("pexels", PEXELS_API_KEY)).create(PexelsApi::class.java)

    @Provides
    @Singleton
    fun providePexelsRepo(api: PexelsApi): IPexelsRepo = PexelsRepo(api)

    /**
     * The Unsplash header is the key after a "Client-ID " prefix; the Pexels header is the bare
     * key.
     */
    @Provides
    @Singleton
    fun provideUnsplashApi(): UnsplashApi =
        retrofit("unsplash", "Client-ID " + apiKey("unsplash", UNSPLASH_ACCESS_KEY)).create(UnsplashApi::class.java)

    @Provides
    @Singleton
    fun provideUnsplashRepo(api: UnsplashApi): IUnsplashRepo = UnsplashRepo(api)
}
