package com.garlero.reely.data.appwrite.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * This is its own Room table and not a projection of TemplateDbEntity, though both use templateId
 * as key.
 */
@Entity
data class TemplateDbEntityShort(
    @PrimaryKey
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
