/*
 * Holds a start time as an optional value and timescale pair, read by Gson.
 */
package com.garlero.reely.data.appwrite.api

import com.google.gson.annotations.SerializedName

data class Start(
    @SerializedName("timescale")
    val timescale: Double? = null,
    @SerializedName("value")
    val value: Double? = null
)
