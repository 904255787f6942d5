/*
 * Holds one text element's styling as read from JSON through Gson, covering font, colour, stroke,
 * background fill, shadow and layout values. Each @SerializedName key matches its property name,
 * so renaming a Kotlin property keeps the JSON key unchanged. The class has no logic of its own
 * beyond what a data class generates.
 */
package com.garlero.reely.data.appwrite.api

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves that
 * property null, and readers must handle null for each field. shadowOffset is read from a JSON
 * number array, for example [2.0, 3.0], and its length is not checked.
 */
data class Text(
    @SerializedName("isBackgroundFillGradiented")
    val isBackgroundFillGradiented: Boolean? = null,
    @SerializedName("shadowBlur")
    val shadowBlur: Double? = null,
    @SerializedName("colorId")
    val colorId: String? = null,
    @SerializedName("backgroundFillOpacity")
    val backgroundFillOpacity: Double? = null,
    @SerializedName("foregroundStrokeWidth")
    val foregroundStrokeWidth: Double? = null,
    @SerializedName("fontId")
    val fontId: String? = null,
    @SerializedName("shadowColorId")
    val shadowColorId: String? = null,
    @SerializedName("backgroundFillWidth")
    val backgroundFillWidth: Double? = null,
    @SerializedName("backgroundFillXOffset")
    val backgroundFillXOffset: Double? = null,
    @SerializedName("backgroundStrokeOpacity")
    val backgroundStrokeOpacity: Double? = null,
    @SerializedName("shadowOffset")
    val shadowOffset: List<Double>? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("isGradientColor")
    val isGradientColor: Boolean? = null,
    @SerializedName("isBackgroundStrokeGradiented")
    val isBackgroundStrokeGradiented: Boolean? = null,
    @SerializedName("isDrawBackground")
    val isDrawBackground: Boolean? = null,
    @SerializedName("shadowOpacity")
    val shadowOpacity: Double? = null,
    @SerializedName("backgroundFillCorner")
    val backgroundFillCorner: Double? = null,
    @SerializedName("interitemSpacing")
    val interitemSpacing: Double? = null,
    @SerializedName("backgroundFillYOffset")
    val backgroundFillYOffset: Double? = null,
    @SerializedName("backgroundStrokeWidth")
    val backgroundStrokeWidth: Double? = null,
    @SerializedName("backgroundFillHeight")
    val backgroundFillHeight: Double? = null,
    @SerializedName("lineHeight")
    val lineHeight: Double? = null,
    @SerializedName("fontSize")
    val fontSize: Double? = null,
    @SerializedName("opacity")
    val opacity: Double? = null,
    @SerializedName("alignment")
    val alignment: Double? = null
)
