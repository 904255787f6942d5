package com.garlero.reely.data.appwrite.entity

import androidx.room.DatabaseView

/**
 * A view over TemplateDbEntity: the columns that lists of templates show.
 */
@DatabaseView("SELECT templateId, createdAt, audioArtist, audioTitle, name,durations, previewId, videoId, mOrder, isFavourite    FROM TemplateDbEntity")
data class TemplateDbEntityShort(
    val templateId: String,
    val createdAt: Long,
    val audioArtist: String,
    val audioTitle: String,
    val name: String,
    val durations: List<Double>,
    val previewId: String,
    val videoId: String,
    val mOrder: Int,
    val isFavourite: Boolean
)
