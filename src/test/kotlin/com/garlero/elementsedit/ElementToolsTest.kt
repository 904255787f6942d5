/*
 * Tests stage element operations directly on a Stage and the text panel's two buttons in Compose.
 * The stage operations are duplicating, reordering layers, removing and placing a doodle sticker.
 * RegisterComposeActivity is ordered before the compose rule, so the activity the compose rule
 * launches is registered.
 */
package com.garlero.elementsedit

import android.app.Application
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.view.Gravity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.garlero.choosemedia.RegisterComposeActivity
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerType
import com.garlero.engine.scene.sticker.setType
import com.garlero.engine.scene.sticker.type
import com.garlero.engine.scene.text.StageLabel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The element tools' jobs, run as the panels run them on the stage. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElementToolsTest {
    @get:Rule(order = 0)
    val register = RegisterComposeActivity()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun duplicateDeleteAndLayersChangeTheStage() {
        val stage = Stage()
        val label = StageLabel().apply { textLines = listOf("A") }
        // The sticker gets a 10×10 bitmap before being added to the stage.
        val sticker = StageSticker({ _, _, _ -> }).apply { setCurrentBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) }
        stage.addElement(label)
        stage.addElement(sticker)

        // duplicate: a copy on top, selected
        stage.addElement(label.copy())
        val copy = stage.elements.last() as StageLabel
        assertNotSame(label, copy)
        assertEquals("A", copy.text)
        assertEquals(copy, stage.target)

        // Down moves the target one layer: [label, sticker, copy] becomes [label, copy, sticker];
        // one up restores it, and a second up leaves it on top.
        stage.targetLayerDown()
        assertEquals(listOf(label, copy, sticker), stage.elements)
        stage.targetLayerUp()
        stage.targetLayerUp()
        assertEquals(listOf(label, sticker, copy), stage.elements)

        // Removing the target element clears the target to null.
        stage.removeElement(copy)
        assertEquals(listOf(label, sticker), stage.elements)
        assertNull(stage.target)
    }

    @Test
    fun aDoodleBecomesADoodleSticker() {
        val stage = Stage()
        val drawing = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        // stopDoodleDrawing(bitmap): the drawing as a DOODLE sticker at the top left (addDoodleBitmap)
        StageSticker({ _, _, _ -> }).apply {
            setType(StickerType.DOODLE)
            setCurrentBitmap(drawing)
            setCurrentStickerPath(Uri.EMPTY.toString())
            // Gravity START or TOP pins the doodle to the stage's top-left corner.
            stage.addElement(this, LayoutParams(Gravity.START or Gravity.TOP), false)
        }

        val doodle = stage.elements.single() as StageSticker
        assertEquals(StickerType.DOODLE, doodle.type)
        assertEquals(drawing, doodle.currentBitmap)
        // it shows the whole drawing over the whole stage
        assertEquals(RectF(0f, 0f, 1080f, 1920f), doodle.imageRect)
        // The sticker's rect mapped through its transformation matrix gives the full 1080×1920
        // drawing at the origin, so it is neither moved nor scaled.
        val bounds = RectF(doodle.rect).also { doodle.getTransformationMatrix().mapRect(it) }
        assertEquals(RectF(0f, 0f, 1080f, 1920f), bounds)
    }

    @Test
    fun theTextPanelsBrushAndEditButtonsRunTheirOwnActions() {
        val taps = mutableListOf<String>()
        compose.setContent { EditTextButtonPanel(onEdit = { taps += "edit" }, onBrush = { taps += "brush" }) }
        compose.onNodeWithText("Brush").performClick()
        compose.onNodeWithText("Edit").performClick()
        // The taps come back in click order, each button running only its own callback.
        assertEquals(listOf("brush", "edit"), taps)
    }
}
