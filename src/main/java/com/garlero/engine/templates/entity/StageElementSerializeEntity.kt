/*
 * Sealed hierarchy of serializable stage elements; each variant pairs a shared base entity with
 * its own fields for polymorphic kotlinx.serialization.
 */
package com.garlero.engine.templates.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class StageElementSerializeEntity{
    abstract val base: BaseElementSerializeEntity

    /**
     * SerialName sets the type discriminator written to output, so changing it breaks decoding of
     * stored data.
     */
    @SerialName("stageSticker")
    @Serializable
    data class StageStickerSerializableEntity(
        override val base: BaseElementSerializeEntity,
        val stickerId: String): StageElementSerializeEntity()

    @SerialName("stageLabel")
    @Serializable
    class StageLabelSerializableEntity(
        override val base: BaseElementSerializeEntity,
        val text : String,
        val textSize: Float,
        val fontId: Int,
        val colorId: Int): StageElementSerializeEntity()
}
