/*
 * Tests that StickerVM stores a tint for each sticker category, and that a sticker picked with
 * that tint lands on the editor's stage carrying it. The view model writes tints in its own scope,
 * so the test uses await() to wait until the last write is visible before reading. One repository
 * over the stub server feeds both the sticker view model and the editor built by editorVm.
 */
package com.garlero.staticsticker

import android.app.Application
import android.graphics.Color
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.staticsticker.data.db.StickersContentDB
import com.garlero.staticsticker.data.di.ApiModule
import com.garlero.staticsticker.data.repo.StickerContentRepoImpl
import com.garlero.stubserver.StubServer
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickerPickTest {
    private val server = StubServer().start().useForApp()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.inMemoryDatabaseBuilder(context, StickersContentDB::class.java).build()

    @After
    fun tearDown() {
        db.close()
        // Closes the stub server after the database.
        server.close()
    }

    @Test
    fun aTintSetForACategoryIsReadBackAndAPickedStickerLandsOnTheStageWithIt() {
        // A single repository is shared with the editor below, so both read the same sticker
        // database.
        val repo = StickerContentRepoImpl(ApiModule().getStickersApi(), db.stickerDao())
        val vm = StickerVM(context, repo, OkHttpClient())
        val red = GradientColor(Color.RED)
        val blueGreen = GradientColor(Color.BLUE, Color.GREEN)
        vm.setTintForCategory(2, red)
        vm.setTintForCategory(3, blueGreen)
        // The writes run in the view model's scope, one after the other.
        await { while (vm.getTintForCategory(3) != blueGreen) delay(20) }
        // Category 2 is read only after category 3 shows its value, which relies on the writes
        // running in order.
        val tint = await { vm.getTintForCategory(2) }
        assertEquals(red, tint)
        // Category 1 was never given a tint, so it reads back as noColor.
        assertEquals(GradientColor.noColor, await { vm.getTintForCategory(1) })

        // The sticker list hands on the picked sticker with the tint as its colour model; the
        // route gives its id and tintColor to the editor.
        val picked = await { vm.getStickersForCategory(2).first() }[1]
            .copy(colorModel = ElementColorModel(tint.color, tint.toColor, 0.5f))
        // editorVm gets the same repo, so the editor can resolve the picked id from the database
        // the list was loaded into.
        val editor = editorVm(context, repo)
        // Starts an empty project, so the stage holds only the sticker added next.
        editor.initializeEmptyProject()
        // Only the id and tintColor reach the editor; the colour model built above counts only
        // through tintColor.
        await { editor.addStickerOnStage(stickerId = picked.id, tint = picked.tintColor) }

        val stage = editor.stage.value
        val onStage = stage.elements.single() as StageSticker
        // The sticker just added becomes the stage's target.
        assertSame(onStage, stage.target)
        // Red at both ends with 0.5f, coming from the red tint set for category 2.
        assertEquals(ElementColorModel(Color.RED, Color.RED, 0.5f), onStage.fillColor)
        // The second sticker of category 2 points at its image file on the stub server.
        assertEquals(server.baseUrl + "/stickers/files/diamond_blue.png", onStage.currentStickerPath)
    }
}
