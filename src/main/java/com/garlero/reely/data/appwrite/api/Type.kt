/*
 * Gson model with one optional nested Text read from the "text" key.
 */
package com.garlero.reely.data.appwrite.api

import com.google.gson.annotations.SerializedName

data class Type(
    @SerializedName("text")
    val text: Text? = null
)
