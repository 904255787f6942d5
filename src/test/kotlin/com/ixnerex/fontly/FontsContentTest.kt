/*
 * Exercises the fonts and colours repositories against a stub server, each time reading the first
 * value their flows emit. Font tests build the repository on the real ApiModule, an in-memory Room
 * content database, a FilesManager and the custom font settings. They cover the font list and its
 * colour flags, a one-time download of a font file, the lookup of that file by path and its
 * offline status, and a star that survives a second fetch. A separate test checks parsed colour
 * gradients.
 */
package com.ixnerex.fontly

import android.app.Application
import android.graphics.Color
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.stubserver.StubServer
import com.ixnerex.fontly.data.CustomFontSettingsRepo
import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.fontly.data.db.ContentDB
import com.ixnerex.fontly.data.db.colors.ColorsDB
import com.ixnerex.fontly.data.di.ApiModule
import com.ixnerex.fontly.data.repo.ColorsRepo
import com.ixnerex.fontly.data.repo.FontsContentRepoImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FontsContentTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own server and database,
     * and tearDown closes both.
     */
    private val server = StubServer().start().useForApp()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val contentDb = Room.inMemoryDatabaseBuilder(context, ContentDB::class.java).build()

    @After
    fun tearDown() {
        contentDb.close()
        server.close()
    }

    /**
     * Each call gives a fresh repository over the same database, so two calls within one test act
     * like two runs of the app sharing stored data.
     */
    private fun fontsRepo(): FontsContentRepoImpl {
        val api = ApiModule()
        return FontsContentRepoImpl(context, api.getFontsApi(), contentDb.fontsDao(),
            FilesManager(context, api.getOkHttp()), CustomFontSettingsRepo(context))
    }

    @Test
    fun fontsComeFromTheServerAndAFontFileIsDownloadedOnce() = runBlocking {
        val repo = fontsRepo()
        val fonts = repo.getFonts().first()
        assertEquals(listOf("Sans", "Serif Italic", "Sans Colour"), fonts.map { it.name })
        assertEquals(listOf(false, false, true), fonts.map { it.hasColors })

        val file = repo.getFontFile(2)
        assertNotNull(file)
        // The downloaded bytes must match the TTF in the server's data folder, whose path is
        // relative to the working directory.
        assertArrayEquals(File("stubs/server/data/fonts/files/DejaVuSerif-Italic.ttf").readBytes(), file!!.readBytes())
        // The saved file's absolute path must map back to the id it was fetched for.
        assertEquals(2, repo.findFontIdByPath(file.absolutePath))
        assertTrue(repo.getFont(2).first()!!.offlineStatus.name == "DOWNLOADED")

        // With the server down the stored file still answers: it isn't fetched again.
        server.failing = true
        // With the server failing, the same File still comes back, so the stored copy is reused.
        // Font 1 was never downloaded and yields null rather than an exception.
        assertEquals(file, repo.getFontFile(2))
        assertEquals(null, repo.getFontFile(1))
    }

    @Test
    fun aStarKeptWhenTheListIsFetchedAgain() = runBlocking {
        // The list is fetched and stored before font 3 is starred, so the star has a stored row to
        // land on.
        fontsRepo().apply { getFonts().first(); changeStarredState(3, true) }
        // A new run fetches the list again and keeps the star.
        val fonts = fontsRepo().getFonts().first()
        // Exactly one font, id 3, must still be starred after the list is fetched again.
        assertEquals(listOf(3), fonts.filter { it.starred }.map { it.id })
    }

    @Test
    fun colorsComeFromTheServer() = runBlocking {
        // Colours use their own in-memory database. It is closed before the asserts, since only
        // the first emission is needed.
        val db = Room.inMemoryDatabaseBuilder(context, ColorsDB::class.java).build()
        val colors = ColorsRepo(db.colorsDao(), ApiModule().getColorsApi()).getColors().first()
        db.close()
        assertEquals(6, colors.size)
        // gradientEnd is compared as the packed ARGB Int that Color.parseColor returns. Colour 1
        // is expected to end in plain white.
        assertEquals(Color.parseColor("#FB8C00"), colors.first { it.id == 5 }.gradientEnd)
        assertEquals(Color.WHITE, colors.first { it.id == 1 }.gradientEnd)
    }
}
