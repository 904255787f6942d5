/*
 * Declares the two Unsplash photo requests for Retrofit and the Gson shapes that their JSON is
 * read into.
 */
package com.garlero.images.unsplash.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Query

/** The Unsplash API; the key goes in the "Authorization: Client-ID" header. */
interface UnsplashApi {
    @GET("search/photos")
    suspend fun searchPhotos(@Query("query") query: String, @Query("page") page: Int, @Query("per_page") perPage: Int): UnsplashSearch

    /**
     * The plain list comes back as a bare JSON array with no total count.
     */
    @GET("photos")
    suspend fun photos(@Query("page") page: Int, @Query("per_page") perPage: Int): List<UnsplashPhoto>
}

class UnsplashSearch(
    val total: Int,
    @SerializedName("total_pages") val totalPages: Int,
    val results: List<UnsplashPhoto>,
)

class UnsplashPhoto(val id: String, val width: Int, val height: Int, val urls: UnsplashUrls)

class UnsplashUrls(val full: String, val regular: String, val small: String)
