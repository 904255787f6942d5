package com.garlero.staticsticker

import android.app.Application
import android.graphics.Color
import android.os.Looper
import android.view.Gravity
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.staticsticker.data.db.StickersContentDB
import com.garlero.staticsticker.data.di.ApiModule
import com.garlero.staticsticker.data.repo.StickerContentRepoImpl
import com.garlero.stubserver.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        server.close()
    }

    /** Runs [block] off the main thread while the main looper (the view model's scope) runs. */
    private fun <T> await(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        repeat(500) {
            if (result.isCompleted) return runBlocking { result.await() }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        error("timed out")
    }

    @Test
    fun aTintSetForACategoryIsReadBackAndAPickedStickerLandsOnTheStageWithIt() {
        val repo = StickerContentRepoImpl(ApiModule().getStickersApi(), db.stickerDao())
        val vm = StickerVM(context, repo, OkHttpClient())
        val red = GradientColor(Color.RED)
        val blueGreen = GradientColor(Color.BLUE, Color.GREEN)
        vm.setTintForCategory(2, red)
        vm.setTintForCategory(3, blueGreen)
        // The writes run in the view model's scope, one after the other.
        await { while (vm.getTintForCategory(3) != blueGreen) delay(20) }
        val tint = await { vm.getTintForCategory(2) }
        assertEquals(red, tint)
        assertEquals(GradientColor.noColor, await { vm.getTintForCategory(1) })

        // The sticker list hands on the picked sticker with the tint as its colour model, and the
        // route reads it as tintColor for the editor.
        val picked = await { vm.getStickersForCategory(2).first() }[1]
            .copy(colorModel = ElementColorModel(tint.color, tint.toColor, 0.5f))
        val color = picked.tintColor!!

        // What the editor's addStickerOnStage does with the id and the tint.
        val sticker = await { repo.getStickerById(picked.id).first() }!!
        val stage = Stage()
        StageSticker(loader = { _, _, _ -> }).apply {
            setCurrentStickerPath(sticker.imageUrl)
            setFillColor(color)
            stage.addElement(this, LayoutParams(Gravity.CENTER), true)
        }
        val onStage = stage.elements.single() as StageSticker
        assertSame(onStage, stage.target)
        assertEquals(ElementColorModel(Color.RED, Color.RED, 0.5f), onStage.fillColor)
        assertEquals(server.baseUrl + "/stickers/files/diamond_blue.png", onStage.currentStickerPath)
    }
}
