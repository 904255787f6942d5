/*
 * Gson model holding two nullable numbers read from the "timescale" and "value" keys.
 */
package com.garlero.reely.data.appwrite.api

import com.google.gson.annotations.SerializedName

data class TrimStart(
    @SerializedName("timescale")
    val timescale: Double? = null,
    @SerializedName("value")
    val value: Double? = null
)
