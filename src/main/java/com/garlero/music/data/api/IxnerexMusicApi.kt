/*
 * Declares the two Retrofit calls to the music server: one fetches every genre, and one fetches a
 * page of a genre's songs by offset and limit, with the genre's overall song total alongside that
 * page.
 */
package com.garlero.music.data.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The app's music server. */
interface IxnerexMusicApi {
    @GET("genres")
    suspend fun getGenres(): List<GenreDto>

    @GET("genres/{genreId}/songs")
    suspend fun getSongs(
        @Path("genreId") genreId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): SongsPageDto
}

data class GenreDto(val id: String, val title: String)

/** [duration] in seconds; [url] is the audio file. */
data class SongDto(
    val id: String,
    val title: String,
    val artist: String?,
    val artwork: String?,
    val url: String,
    val duration: Double
)

data class SongsPageDto(val total: Int, val songs: List<SongDto>)
