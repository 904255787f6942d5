package com.ixnerex.fontly.data.di

import com.ixnerex.commonandroid.core.BackendSettings
import com.ixnerex.fontly.data.api.ColorsApi
import com.ixnerex.fontly.data.api.FontsApi
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class ApiModule {
    /** Fonts and colours come from one server, the "fonts" backend. */
    private fun retrofit() = Retrofit.Builder()
        .baseUrl(BackendSettings.baseUrl("fonts").trimEnd('/') + "/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @Provides
    fun getFontsApi(): FontsApi = retrofit().create(FontsApi::class.java)

    @Provides
    fun getColorsApi(): ColorsApi = retrofit().create(ColorsApi::class.java)

    /** The graph's one OkHttpClient binding: every download in the app goes through it. */
    @Provides
    fun getOkHttp(): OkHttpClient = OkHttpClient.Builder().build()
}
