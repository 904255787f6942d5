/*
 * Extension functions turn live stage elements into their serializable entities, building the
 * shared base part first and then adding the variant-specific fields.
 */
@file:JvmName("StageElementSerializeEntityKt")

package com.garlero.engine.templates.entity

import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.templates.TemplateContentProvider

fun BasicStageElement.basicSerializable(): BaseElementSerializeEntity {
    // A null layoutParams falls back to a default-constructed LayoutParamsSerializeEntity, so the
    // base always has layout data.
    return BaseElementSerializeEntity(
        id = id,
        layoutParams = layoutParams?.toSerializable() ?: LayoutParamsSerializeEntity()
    )
}

/**
 * Suspends because the font id is looked up through the provider from the label's typeface path.
 */
suspend fun StageLabel.toSerializable(provider: TemplateContentProvider): StageElementSerializeEntity {
    return StageElementSerializeEntity.StageLabelSerializableEntity(
        base = basicSerializable(),
        text = text,
        textSize = textSize,
        fontId = provider.provideFontIdByPath(typeFacePath),
        colorId = 0
    )
}

suspend fun StageSticker.toSerializable(): StageElementSerializeEntity {
    return StageElementSerializeEntity.StageStickerSerializableEntity(
        base = basicSerializable(),
        stickerId = ""
    )
}
