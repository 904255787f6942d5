/*
 * Serializes a stage holding a label and a sticker with StageTemplateSerializer, then parses the
 * JSON back with Gson to check the element order, the type tags and each element's metaData.
 */
package com.garlero.engine

import android.app.Application
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.templates.StageTemplateSerializer
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StageTemplateSerializerTest {

    @Test
    fun serializedStageHoldsItsElementsInLayerOrder() {
        val stage = Stage()
        val label = StageLabel().apply { autoFitIn(1080f, "Title") }
        // The loader only ever reports failure, so the sticker has a path but no bitmap, and
        // serialization is expected to keep the path anyway.
        val sticker = StageSticker({ _, onFailure, _ -> onFailure("offline") })
        sticker.setCurrentStickerPath("https://stickers/cat.png")
        stage.addElement(label)
        stage.addElement(sticker)
        // The assertions below expect this layer change to put the sticker, added last, ahead of
        // the label in the elements array.
        stage.targetLayerDown()

        val json = JsonParser.parseString(StageTemplateSerializer.serializeStage(stage)).asJsonObject
        val elements = json.getAsJsonArray("elements").map { it.asJsonObject }
        assertEquals(listOf("sticker", "label"), elements.map { it["type"].asString })
        val meta = elements.map { it.getAsJsonObject("element").getAsJsonObject("metaData") }
        assertEquals("https://stickers/cat.png", meta[0]["path"].asString)
        assertEquals("Title", meta[1]["text"].asString)
        assertEquals(label.id, elements[1].getAsJsonObject("element")["id"].asString)
    }
}
