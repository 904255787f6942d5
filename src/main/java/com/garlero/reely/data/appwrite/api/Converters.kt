/*
 * Maps network DTOs to database entities, replacing each missing field with an empty string, empty
 * list, false or zero. A template's layers arrive as a JSON string, and toLayers parses them into
 * LayerDtoItem objects. A TagDto maps field by field.
 */
package com.garlero.reely.data.appwrite.api

import com.google.gson.Gson
import com.garlero.reely.data.appwrite.entity.TagDbEntity
import com.garlero.reely.data.appwrite.entity.TemplateDbEntity

// === МАППЕРЫ ===

fun TemplateDto.toDbEntity(templateId: String, createdAt: Long, updatedAt: Long): TemplateDbEntity {
    // Absent fields become "", empty lists, false or 0. isFavourite always starts false, and each
    // fixedFrames value goes through toInt().
    return TemplateDbEntity(
        templateId = templateId,
        sampleId = this.sampleId ?: "",
        tags = this.tags ?: emptyList(),
        audioId = this.audioId ?: "",
        previewId = this.previewId ?: "",
        name = this.name ?: "",
        durations = this.durations ?: emptyList(),
        audioUrl = this.audioUrl ?: "",
        fixedFrames = this.fixedFrames?.map { it.toInt() } ?: emptyList(),
        audioArtist = this.audioArtist ?: "",
        audioTitle = this.audioTitle ?: "",
        free = this.free ?: false,
        videoId = this.videoId ?: "",
        mOrder = this.order ?: 0,
        isFavourite = false,
        createdAt = createdAt,
        updatedAt = updatedAt,
        layers = this.layers.toLayers()
    )
}

/**
 * Copies the three tag fields, so a null title or tag becomes "" and a null pryority becomes 0.
 */
fun TagDto.toDbEntity(): TagDbEntity {
    return TagDbEntity(
        tag = this.tag ?: "",
        title = this.title ?: "",
        pryority = this.pryority ?: 0
    )
}

/**
 * Parses a JSON array of layer objects. Null or empty text yields an empty list without calling
 * Gson.
 */
fun String?.toLayers(): List<LayerDtoItem> {
    if (this.isNullOrEmpty()) return emptyList()

    return try {
        // Gson is given an array class, because a List class literal would lose its element type
        // to erasure.
        Gson().fromJson(this, Array<LayerDtoItem>::class.java).toList()
    } catch (e: Exception) {
        // Unparseable layer text is logged and treated as having no layers, so one bad template
        // still maps instead of throwing.
        e.printStackTrace()
        emptyList()
    }
}
