/*
 * Holds one template record read from JSON by Gson, with each @SerializedName mapping a snake_case
 * key onto a Kotlin property.
 */
package com.garlero.reely.data.appwrite.api

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON leaves its property
 * null instead of failing the parse; callers must null-check each value, including free and order.
 */
data class TemplateDto(
    @SerializedName("sample_id") val sampleId: String? = null,
    @SerializedName("tags") val tags: List<String>? = null,
    @SerializedName("audio_id") val audioId: String? = null,
    @SerializedName("preview_id") val previewId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("durations") val durations: List<Double>? = null,
    @SerializedName("audio_url") val audioUrl: String? = null,
    @SerializedName("fixed_frames") val fixedFrames: List<Double>? = null,
    @SerializedName("audio_artist") val audioArtist: String? = null,
    @SerializedName("audio_title") val audioTitle: String? = null,
    @SerializedName("free") val free: Boolean? = null,
    @SerializedName("video_id") val videoId: String? = null,
    @SerializedName("order") val order: Int? = null,
    @SerializedName("layers") val layers: String? = null
)
