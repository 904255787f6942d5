package com.garlero.music.data.api

/** Gives the developer token that the Apple catalogue asks for. */
interface AppleApiTokenProvider {
    suspend fun getAppleApiToken(): String
}
