package com.garlero.music.ui

/** Which catalogue the music screen shows: the app's own or the Apple one. */
enum class MusicMode { SIDLY, ITUNES }
