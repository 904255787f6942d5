/*
 * Holds an optional content type string, read by Gson from the "type" key.
 */
package com.garlero.reely.data.appwrite.api

import com.google.gson.annotations.SerializedName

data class ContentType(
    @SerializedName("type")
    val type: String? = null
)
