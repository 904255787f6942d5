/*
 * Declares the Apple Music catalogue requests for Retrofit and the shapes that their JSON is read
 * into. Each request fills {storefront} in its path, and charts and search are paged by limit and
 * offset.
 */
package com.garlero.music.data.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The Apple Music catalogue; the developer token goes in an Authorization header (see ApiModule). */
interface AppleApi {
    @GET("v1/catalog/{storefront}/genres")
    suspend fun getGenres(@Path("storefront") storefront: String): AppleDataDto<AppleGenreAttributes>

    /** The charts of a genre; [types] is "songs". */
    @GET("v1/catalog/{storefront}/charts")
    suspend fun getCharts(
        @Path("storefront") storefront: String,
        @Query("types") types: String,
        @Query("genre") genre: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): AppleChartsDto

    @GET("v1/catalog/{storefront}/search")
    suspend fun search(
        @Path("storefront") storefront: String,
        @Query("term") term: String,
        @Query("types") types: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): AppleSearchDto
}

/**
 * A catalogue resource; its attributes may be absent, which callers must handle.
 */
data class AppleResource<T>(val id: String, val type: String?, val attributes: T?)

/** A page of resources; [next] is set when there are more. */
data class AppleDataDto<T>(val data: List<AppleResource<T>>, val next: String?)

data class AppleGenreAttributes(val name: String)

/**
 * The url may hold {w} and {h} placeholders that callers replace with the size they want.
 */
data class AppleArtwork(val url: String?, val width: Int?, val height: Int?)

data class ApplePreview(val url: String?)

/**
 * Every attribute is nullable, so a missing JSON field reads as null.
 */
data class AppleSongAttributes(
    val name: String?,
    val artistName: String?,
    val durationInMillis: Long?,
    val genreNames: List<String>?,
    val url: String?,
    val contentRating: String?,
    val artwork: AppleArtwork?,
    val previews: List<ApplePreview>?
)

data class AppleChartsDto(val results: AppleChartsResults)

/**
 * Charts give a list of pages, one per chart, while search gives a single page.
 */
data class AppleChartsResults(val songs: List<AppleDataDto<AppleSongAttributes>>?)

data class AppleSearchDto(val results: AppleSearchResults)

data class AppleSearchResults(val songs: AppleDataDto<AppleSongAttributes>?)
