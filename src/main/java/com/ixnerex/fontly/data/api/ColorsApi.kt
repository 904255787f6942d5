package com.ixnerex.fontly.data.api

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import com.ixnerex.fontly.data.db.colors.ColorEntity
import retrofit2.http.GET

/** The colours list, served beside the fonts. */
interface ColorsApi {
    @GET("colors")
    suspend fun getColors(): List<ColorDto>
}

/** [color] and [gradientEnd] are "#RRGGBB"; a gradient ends in [gradientEnd], a solid colour has none. */
data class ColorDto(
    val id: Int,
    val color: String,
    @SerializedName("gradient_end") val gradientEnd: String?,
)

fun ColorDto.toEntity() = ColorEntity(id, Color.parseColor(color), Color.parseColor(gradientEnd ?: color))
