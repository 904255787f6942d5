package com.ixnerex.fontly.data.api

import com.google.gson.annotations.SerializedName
import com.ixnerex.fontly.core.entity.FontEntity
import retrofit2.http.GET

/** The fonts server: the font list; each font's file is at its own URL. */
interface FontsApi {
    @GET("fonts")
    suspend fun getFonts(): List<FontDto>
}

data class FontDto(
    val id: Int,
    val name: String,
    @SerializedName("file_url") val fileUrl: String,
    @SerializedName("has_colors") val hasColors: Boolean,
)

fun FontDto.toEntity() = FontEntity(id = id, name = name, fileUrl = fileUrl, hasColors = hasColors)
