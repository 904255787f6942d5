/*
 * Builds a StageSerializeEntity from a Stage, converting the viewport size with toInt and mapping
 * each element through its own toSerializable.
 */
@file:JvmName("StageSerializeEntityKt")

package com.garlero.engine.templates.entity

import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.templates.TemplateContentProvider

// Only labels and stickers are serialized; other element types are dropped.
suspend fun Stage.toSerializable(provider: TemplateContentProvider): StageSerializeEntity {
    return StageSerializeEntity(
        viewPortWidth = viewPortWidth.toInt(),
        viewPortHeight = viewPortHeight.toInt(),
        elements = elements.mapNotNull {
            // mapNotNull keeps the stage's element order and discards the null from the else
            // branch.
            when (it) {
                is StageLabel -> {
                    // Labels take the provider, while stickers serialize without it.
                    it.toSerializable(provider)
                }

                is StageSticker -> {
                    it.toSerializable()
                }

                else -> null
            }
        }
    )
}
