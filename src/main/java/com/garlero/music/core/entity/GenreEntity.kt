package com.garlero.music.core.entity

/** A genre of a catalogue; its songs are asked for by [id]. */
data class GenreEntity(val id: String, val title: String)
