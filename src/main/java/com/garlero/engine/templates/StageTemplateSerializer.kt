/*
 * Converts a Stage to and from JSON with Gson. serializeStage keeps only the four element kinds
 * that typeOf recognizes, recording each one's type tag, rect size and a
 * BasicStageElementSerializable snapshot. deserializeStage maps each tag back to a new element,
 * restores its id, placement and meta, adds it to the stage, then reapplies the placement. Unknown
 * kinds are skipped in both directions.
 */
package com.garlero.engine.templates

import com.garlero.engine.model.Resolution
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.BasicStageElementSerializable
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.composition.watermark.WaterMarkTemplate
import com.garlero.engine.scene.sticker.GifStickerMovie
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.sticker.StickerType
import com.garlero.engine.scene.text.StageLabel
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

object StageTemplateSerializer {

    /**
     * The SerializedName keys set the JSON field names, so changing them stops JSON written
     * earlier from being read.
     */
    private class SerializedStage(
        @SerializedName("viewPortWidth") val viewPortWidth: Float,
        @SerializedName("viewPortHeight") val viewPortHeight: Float,
        @SerializedName("elements") val elements: List<SerializedElement>
    )

    private class SerializedElement(
        @SerializedName("type") val type: String,
        @SerializedName("width") val width: Float,
        @SerializedName("height") val height: Float,
        @SerializedName("element") val element: BasicStageElementSerializable
    )

    private val gson = Gson()

    /**
     * The stage as JSON: its viewport and, in layer order, each label, sticker, GIF and watermark
     * with its placement (matrix, size, time range, id, layout) and its own settings.
     */
    fun serializeStage(stage: Stage): String = gson.toJson(
        SerializedStage(
            stage.viewPortWidth,
            stage.viewPortHeight,
            stage.elements.mapNotNull { el ->
                val type = typeOf(el) ?: return@mapNotNull null
                /**
                 * Every kind typeOf tags is assigned to BasicStageElement in deserializeStage, so
                 * this cast holds.
                 */
                el as BasicStageElement
                SerializedElement(
                    type, el.rect.width(), el.rect.height(),
                    BasicStageElementSerializable(
                        el.matrixValues(), el.meta(), el.timeRange, el.id, el.layoutParams,
                        el.lockParamsOnRatioChanged()
                    )
                )
            }
        )
    )

    /**
     * The stage [serializeStage] wrote; stickers get their pictures from the loaders again.
     */
    fun deserializeStage(
        json: String,
        stickerLoader: StickerLoader,
        mediaLoader: StickerLoader,
        resourceDrawableLoader: ResourceDrawableLoader
    ): Stage {
        val serialized = gson.fromJson(json, SerializedStage::class.java)
        val stage = Stage()
        // Viewport floats are truncated to Int, e.g. 1080.7 becomes 1080.
        stage.resolution = Resolution(serialized.viewPortWidth.toInt(), serialized.viewPortHeight.toInt())
        serialized.elements.forEach { s ->
            val meta = s.element.metaData
            val element: BasicStageElement = when (s.type) {
                LABEL -> StageLabel()
                // A sticker whose meta type equals STICKER uses stickerLoader. Any other value, or
                // a missing one, uses mediaLoader.
                STICKER -> StageSticker(
                    if (meta["type"] == StickerType.STICKER.name) stickerLoader else mediaLoader
                )
                GIF -> GifStickerMovie()
                WATERMARK -> WaterMarkTemplate(WaterMarkTemplate.iconOf(meta), resourceDrawableLoader, StageLabel())
                else -> return@forEach
            }
            s.element.id?.let { element.id = it }
            // A missing time range means the element spans 0 through Long.MAX_VALUE.
            element.setPlacement(s.element.matrix, s.width, s.height, s.element.timeRange ?: 0L..Long.MAX_VALUE)
            element.applyMeta(meta)
            // Missing layoutParams fall back to the defaults. The false argument is passed as
            // given.
            stage.addElement(element, s.element.layoutParams ?: LayoutParams(), false)
            // adding lays an element out; the stored placement wins
            element.setPlacement(s.element.matrix, s.width, s.height, element.timeRange)
        }
        return stage
    }

    private fun typeOf(el: StageElement): String? = when (el) {
        is StageLabel -> LABEL
        is StageSticker -> STICKER
        is GifStickerMovie -> GIF
        is WaterMarkTemplate -> WATERMARK
        else -> null
    }

    /**
     * Tags written to JSON. Renaming one makes JSON written earlier skip elements of that kind.
     */
    private const val LABEL = "label"
    private const val STICKER = "sticker"
    private const val GIF = "gif"
    private const val WATERMARK = "watermark"
}
