/*
 * Holds one template as a Room table row keyed by templateId, with its media ids, audio details,
 * timing lists, layers and favourite flag.
 */
package com.garlero.reely.data.appwrite.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garlero.reely.data.appwrite.api.LayerDtoItem

/**
 * Room cannot store the List fields directly, so they go through JSON converters such as
 * TemplateTypeConverter.
 */
@Entity
data class TemplateDbEntity(
    @PrimaryKey
    val templateId: String,
    val sampleId: String,
    val tags: List<String>,
    val audioId: String,
    val previewId: String,
    val name: String,
    val durations: List<Double>,
    val audioUrl: String,
    val fixedFrames: List<Int>,
    val audioArtist: String,
    val audioTitle: String,
    val free: Boolean,
    val videoId: String,
    // Сортировка по ключу
    val mOrder: Int,
    // Любим/не любим
    val isFavourite: Boolean,

    val createdAt: Long,
    val updatedAt: Long,

    val layers: List<LayerDtoItem>
)
