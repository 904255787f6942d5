/*
 * Retrofit declaration of the stickers server's categories call, with the Gson shapes of its JSON
 * reply and mappers into the Room entities. The SerializedName annotations map the snake_case JSON
 * keys onto the camelCase fields.
 */
package com.garlero.staticsticker.data.api

import com.google.gson.annotations.SerializedName
import com.garlero.staticsticker.core.entity.StickerCategoryEntity
import com.garlero.staticsticker.core.entity.StickerEntity
import retrofit2.http.GET

/** The stickers server: the categories with their stickers. */
interface StickersApi {
    @GET("categories")
    suspend fun getCategories(): List<StickerCategoryDto>
}

class StickerCategoryDto(
    val id: Int,
    val title: String,
    @SerializedName("preview_url") val previewUrl: String,
    @SerializedName("full_thumb") val fullThumb: Boolean,
    val stickers: List<StickerDto>,
)

class StickerDto(
    val id: Int,
    @SerializedName("image_url") val imageUrl: String,
    @SerializedName("thumbnail_url") val thumbnailUrl: String,
)

/**
 * The caller supplies position, since the JSON carries none. isFavourite is left at false, so the
 * stored star has to be put back when the rows are saved.
 */
fun StickerCategoryDto.toEntity(position: Int) = StickerCategoryEntity(id, title, previewUrl, fullThumb, position)

/**
 * lastUsed starts at 0 and colorModel at null.
 */
fun StickerDto.toEntity(categoryId: Int, position: Int) = StickerEntity(id, categoryId, imageUrl, thumbnailUrl, position)
