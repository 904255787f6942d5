/*
 * Describes one layer of a template, as toLayers parses it from JSON: an optional asset id, start
 * and end times, a Type, and the scale, rotation, size and translation values. Every field is
 * nullable and defaults to null, so a key absent from the JSON leaves its field null.
 */
package com.garlero.reely.data.appwrite.api

import com.google.gson.annotations.SerializedName

data class LayerDtoItem(
    @SerializedName("localAssetId")
    val localAssetId: String? = null,
    @SerializedName("start")
    val start: Start? = null,
    @SerializedName("end")
    val end: End? = null,
    @SerializedName("type")
    val type: Type? = null,
    @SerializedName("scale")
    val scale: Double? = null,
    @SerializedName("translationRender")
    val translationRender: List<Double>? = null,
    @SerializedName("rotationAngle")
    val rotationAngle: Double? = null,
    @SerializedName("sizeRender")
    val sizeRender: List<Double>? = null,
    @SerializedName("translation")
    val translation: List<Double>? = null
)
