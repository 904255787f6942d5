/*
 * Declares the Retrofit calls for the Pexels photo and video endpoints, along with the Gson
 * classes their JSON replies are read into. Every call takes a page number and a page size as
 * query parameters. Each reply carries its page, its items and a nullable next_page.
 */
package com.garlero.images.pexels.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Query

/** The Pexels API (photos under v1/, videos under videos/); the key goes in the Authorization header. */
interface PexelsApi {
    @GET("v1/search")
    suspend fun searchPhotos(@Query("query") query: String, @Query("page") page: Int, @Query("per_page") perPage: Int): PexelsPhotos

    @GET("v1/curated")
    suspend fun curatedPhotos(@Query("page") page: Int, @Query("per_page") perPage: Int): PexelsPhotos

    @GET("videos/search")
    suspend fun searchVideos(@Query("query") query: String, @Query("page") page: Int, @Query("per_page") perPage: Int): PexelsVideos

    @GET("videos/popular")
    suspend fun popularVideos(@Query("page") page: Int, @Query("per_page") perPage: Int): PexelsVideos
}

class PexelsPhotos(
    val page: Int,
    val photos: List<PexelsPhoto>,
    @SerializedName("next_page") val nextPage: String?,
)

class PexelsPhoto(val id: Long, val width: Int, val height: Int, val src: PexelsSrc)

/**
 * Gson fills these fields by name, so each name must match its JSON key exactly.
 */
class PexelsSrc(val original: String, val large2x: String, val medium: String)

class PexelsVideos(
    val page: Int,
    val videos: List<PexelsVideo>,
    @SerializedName("next_page") val nextPage: String?,
)

class PexelsVideo(
    val id: Long,
    val width: Int,
    val height: Int,
    val duration: Int,
    val image: String,
    @SerializedName("video_files") val videoFiles: List<PexelsVideoFile>,
)

/**
 * quality, fileType and width are nullable, so a file entry may lack any of them.
 */
class PexelsVideoFile(
    val link: String,
    val quality: String?,
    @SerializedName("file_type") val fileType: String?,
    val width: Int?,
)
