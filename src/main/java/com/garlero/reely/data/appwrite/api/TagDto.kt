package com.garlero.reely.data.appwrite.api

import com.google.gson.annotations.SerializedName

// === DTO ДЛЯ API (Network Model) ===

data class TagDto(
    @SerializedName("pryority")
    val pryority: Int? = null,
    @SerializedName("tag")
    val tag: String? = null,
    @SerializedName("title")
    val title: String? = null
)
