package com.ixnerex.commonandroid.core

enum class Status { SUCCESS, ERROR, LOADING }

/** A result that is loading (with [progress] 0..1), done with [data], or failed. */
data class Resource<out T>(
    val status: Status,
    val data: T? = null,
    val message: String? = null,
    val progress: Float? = null,
)
