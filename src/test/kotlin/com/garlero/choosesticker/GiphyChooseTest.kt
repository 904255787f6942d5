package com.garlero.choosesticker

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.GifStickerMovie
import com.garlero.stubserver.StubServer
import com.giphy.sdk.ui.Giphy
import com.ixnerex.fontly.data.FilesManager
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GiphyChooseTest {
    private val server = StubServer().start().useForApp()
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = server.close()

    private fun waitUntil(condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        error("timed out")
    }

    @Test
    fun aGifSearchReturnsGifsAndTheChosenOneIsDownloadedOntoTheStage() {
        Giphy.configure(context, "test-key")
        val vm = StickerChooseViewModel(FilesManager(context, OkHttpClient()))
        waitUntil { vm.gifs.value.size == 4 }
        vm.setQuery("cat")
        waitUntil { vm.gifs.value.size == 2 }
        assertEquals(listOf("Orange cat", "Happy cat"), vm.gifs.value.map { it.title })

        var path: String? = null
        vm.choose(vm.gifs.value[1]) { path = it }
        waitUntil { path != null }
        assertArrayEquals(File("stubs/server/data/giphy/files/happy_cat.gif").readBytes(), File(path!!).readBytes())

        // What the editor's addGif does with the path.
        val stage = Stage()
        stage.addElement(GifStickerMovie().apply { setGifPath(path!!) })
        assertEquals(path, (stage.elements.single() as GifStickerMovie).gifPath)

        // A failed search offers the retry, which searches again.
        server.failing = true
        vm.search()
        waitUntil { vm.failed.value }
        server.failing = false
        vm.search()
        waitUntil { !vm.failed.value && vm.gifs.value.size == 2 }
    }
}
