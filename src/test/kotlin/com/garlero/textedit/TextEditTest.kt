/*
 * Tests TextEditVM's label editing against a stub font server and an in-memory content database.
 * Each test creates or sets a target label and changes it through the view model. It then applies
 * the screen's settings with screenSettings and places the label on a fresh Stage, as the editor
 * does on Done, to check the result. setUp swaps the main dispatcher for an unconfined test
 * dispatcher and tearDown restores it, so FontsVM's main-dispatcher work runs in place while the
 * test thread is blocked in runBlocking.
 */
package com.garlero.textedit

import android.app.Application
import android.graphics.Color
import android.graphics.Paint
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.composition.watermark.WaterMarkTemplate
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.scene.text.shadow.ShadowConfig
import com.garlero.stubserver.StubServer
import com.garlero.textedit.editui.setLabelParams
import com.garlero.watermark.R
import com.garlero.watermark.WatermarkType
import com.garlero.watermark.iconRes
import com.ixnerex.commonandroid.ui.components.CanvasState
import com.ixnerex.commonandroid.ui.components.ColorState
import com.ixnerex.fontly.FontsVM
import com.ixnerex.fontly.data.CustomFontSettingsRepo
import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.fontly.data.db.ContentDB
import com.ixnerex.fontly.data.di.ApiModule
import com.ixnerex.fontly.data.repo.FontsContentRepoImpl
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextEditTest {
    private val server = StubServer().start().useForApp()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.inMemoryDatabaseBuilder(context, ContentDB::class.java).build()
    /**
     * The sticker loader never calls back, as these tests place no stickers.
     */
    private val vm = TextEditVM(context, StickerLoader { _, _, _ -> })

    // FontsVM's list follows the server on the main dispatcher, which the blocked test thread
    // would never run
    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        db.close()
        server.close()
        // Restores the real main dispatcher so later tests do not inherit the test one.
        Dispatchers.resetMain()
    }

    /**
     * A new FontsVM on each call, over the shared database and the stub server's font API.
     */
    private fun fontsVM(): FontsVM {
        val api = ApiModule()
        return FontsVM(context, FontsContentRepoImpl(context, api.getFontsApi(), db.fontsDao(),
            FilesManager(context, api.getOkHttp()), CustomFontSettingsRepo(context)))
    }

    /** What TextEditScreen writes into the label on each recomposition, here with a [fill] colour. */
    private fun screenSettings(label: StageLabel, fill: Int, textSize: Float) = setLabelParams(
        label, label.stage, ColorState(GradientColor(fill)), ColorState(GradientColor.noColor),
        ColorState(GradientColor.noColor), mutableStateOf(textSize), mutableStateOf(0f), mutableStateOf(0),
        mutableStateOf(0f), mutableStateOf(Paint.Align.CENTER), derivedStateOf { ShadowConfig() },
        ColorState(GradientColor.noColor), mutableStateOf(0f), CanvasState()
    )

    @Test
    fun aNewLabelInTheDefaultFontIsEditedAndPutOnTheStage() = runBlocking {
        val fonts = fontsVM()
        vm.createNewLabel(fonts)
        val label = vm.targetStageLabel.first()
        // The new label's typeface is the file of font id 1.
        assertEquals(fonts.getFontFile(1)!!.absolutePath, label.typeFacePath)

        // typing, another font, a colour
        vm.onTextChanged("Hello\nworld")
        // The file path of font id 2, which the config sets as the label's typeface.
        val serif = fonts.getFontFile(2)!!.absolutePath
        // The config's first value is the text size, checked as 96 below.
        vm.onConfigChanged(TextEditorConfig(96f, 0f, 0, 0f, serif))
        // Applies the fill colour and size the way a recomposition of the screen would.
        screenSettings(label, Color.RED, 96f)

        // Done with no label in edit on the stage: a copy of it is added at the centre
        val stage = Stage()
        // A copy goes on the stage, so it is independent of the label still held as the view
        // model's target.
        stage.addElement(label.copy())
        val onStage = stage.elements.single() as StageLabel
        assertEquals("Hello\nworld", onStage.text)
        assertEquals(serif, onStage.typeFacePath)
        assertEquals(96f, onStage.textSize)
        assertEquals(ElementColorModel(Color.RED), onStage.fillColor)
        // With the label centred, 540 and 960 are half of a 1080 by 1920 stage; the 0.5 tolerance
        // allows for rounding.
        assertEquals(540f, onStage.center().x, 0.5f)
        assertEquals(960f, onStage.center().y, 0.5f)
    }

    @Test
    fun aDismissedEditLeavesTheOriginalVisibleAndUnchanged() = runBlocking {
        val stage = Stage()
        // The original is blue with the text Keep; the checks below expect exactly these values
        // after the dismissed edit.
        val original = StageLabel().apply {
            textLines = listOf("Keep")
            setFillColor(ElementColorModel(Color.BLUE))
        }
        stage.addElement(original)
        // a double tap edits a copy and hides the original
        vm.setTarget(original.copy())
        original.isHidden = true
        // The copy passed to setTarget is what the view model edits from here on.
        val copy = vm.targetStageLabel.first()
        vm.onTextChanged("Changed")
        // Red fill and size 120 go into the copy, not the original.
        screenSettings(copy, Color.RED, 120f)
        // dismissed: the editor shows its target again
        original.setHidden(false)

        // The stage still holds the same single object, not a replacement.
        assertSame(original, stage.elements.single())
        assertFalse(original.isHidden)
        assertEquals("Keep", original.text)
        assertEquals(ElementColorModel(Color.BLUE), original.fillColor)
        // The copy kept the edit, so the change was made, but only to the copy.
        assertEquals("Changed", copy.text)
    }

    @Test
    fun aWatermarkBecomesAWaterMarkTemplateWithItsText() = runBlocking {
        // The font is the file at FONT, and the icon is the Telegram watermark's icon resource.
        vm.createWaterMarkAndSetTarget(File(FONT), WatermarkType.TELEGRAM.iconRes())
        val label = vm.targetStageLabel.first()
        vm.onTextChanged("@reely")

        // Done with an icon: the editor wraps the label (addWatermark)
        val icon = vm.icon.value!!
        // Resets the label before it is wrapped into the template.
        label.reset()
        val stage = Stage()
        // The lambda resolves the icon's resource id into a drawable through the context.
        stage.addElement(WaterMarkTemplate(icon, { ContextCompat.getDrawable(context, it) }, label))
        val watermark = stage.elements.single() as WaterMarkTemplate
        // The template keeps the icon resource id it was given.
        assertEquals(R.drawable.watermark_telegram, watermark.icon)
        assertEquals("@reely", watermark.label.text)

        // the next label edited is plain text again
        vm.setTarget(StageLabel())
        // Setting a plain label as the target clears the icon, so the next edit is no longer a
        // watermark.
        assertNull(vm.icon.value)
    }

    private companion object {
        /**
         * A relative path, so the file resolves from the working directory the tests run in.
         */
        const val FONT = "stubs/server/data/fonts/files/DejaVuSans.ttf"
    }
}
