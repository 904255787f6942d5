/*
 * Tests StickerChooseViewModel's Giphy search, its choice of a GIF and its retry after a failed
 * search. Each test instance starts a StubServer, which tearDown closes. waitUntil polls a
 * condition every 20 ms inside await, so the view model's asynchronous updates are waited for
 * rather than timed.
 */
package com.garlero.choosesticker

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.scene.sticker.GifStickerMovie
import com.garlero.staticsticker.await
import com.garlero.staticsticker.editorVm
import com.garlero.stubserver.StubServer
import com.giphy.sdk.ui.Giphy
import com.ixnerex.fontly.data.FilesManager
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GiphyChooseTest {
    private val server = StubServer().start().useForApp()
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = server.close()

    private fun waitUntil(condition: () -> Boolean) = await { while (!condition()) delay(20) }

    @Test
    fun aGifSearchReturnsGifsAndTheChosenOneIsDownloadedOntoTheStage() {
        Giphy.configure(context, "test-key")
        val vm = StickerChooseViewModel(FilesManager(context, OkHttpClient()))
        // Before any query the view model lists four GIFs; setQuery("cat") narrows the list to
        // two.
        waitUntil { vm.gifs.value.size == 4 }
        vm.setQuery("cat")
        waitUntil { vm.gifs.value.size == 2 }
        assertEquals(listOf("Orange cat", "Happy cat"), vm.gifs.value.map { it.title })

        // The giphy route hands the downloaded file's path to the editor.
        val editor = editorVm(context)
        editor.initializeEmptyProject()
        var path: String? = null
        // Picks the second GIF, "Happy cat"; the callback records the path and adds the GIF to the
        // empty project.
        vm.choose(vm.gifs.value[1]) { path = it; editor.addGif(it) }
        waitUntil { path != null }
        // The downloaded file must match the served stub file byte for byte.
        assertArrayEquals(File("stubs/server/data/giphy/files/happy_cat.gif").readBytes(), File(path!!).readBytes())
        assertEquals(path, (editor.stage.value.elements.single() as GifStickerMovie).gifPath)

        // A failed search offers the retry, which searches again.
        server.failing = true
        vm.search()
        waitUntil { vm.failed.value }
        server.failing = false
        vm.search()
        waitUntil { !vm.failed.value && vm.gifs.value.size == 2 }
    }
}
