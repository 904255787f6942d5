package com.ixnerex.backgrounds.data.api

import com.google.gson.annotations.SerializedName
import com.ixnerex.backgrounds.data.db.BackgroundCollectionEntity
import com.ixnerex.backgrounds.data.db.BackgroundEntity
import retrofit2.http.GET

/** The backgrounds server: the collections of background images. */
interface BackgroundApi {
    @GET("collections")
    suspend fun getCollections(): List<BackgroundCollectionDto>
}

class BackgroundCollectionDto(
    val id: Int,
    val title: String,
    val premium: Boolean,
    val images: List<BackgroundDto>,
)

class BackgroundDto(
    val id: Int,
    val url: String,
    @SerializedName("thumb_url") val thumbUrl: String,
    /** The image is (nearly) white, so what lies on it must be dark. */
    @SerializedName("is_white") val isWhite: Boolean,
)

fun BackgroundCollectionDto.toEntity(position: Int) = BackgroundCollectionEntity(id, title, premium, position)

fun BackgroundDto.toEntity(collectionId: Int, position: Int) =
    BackgroundEntity(id, collectionId, url, thumbUrl, isWhite, position)
