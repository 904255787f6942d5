/*
 * Checks, under Robolectric with a bare Application, that the backgrounds repository turns the
 * stub server's answers into collections. An in-memory Room database and the real ApiModule are
 * wired into BackgroundContentRepoImpl, and the first emission of getCollections is taken. Both
 * resources are then closed before any assert runs, so the asserts only inspect the collected
 * list.
 */
package com.ixnerex.backgrounds

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.stubserver.StubServer
import com.ixnerex.backgrounds.data.db.BackGroundsDB
import com.ixnerex.backgrounds.data.repo.BackgroundContentRepoImpl
import com.ixnerex.backgrounds.di.ApiModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackgroundsContentTest {
    @Test
    fun collectionsComeFromTheServerWithTheirImagesAndLocks() = runBlocking {
        // The server is set up before the API module is built, so the API is created while the
        // stub server is already running.
        val server = StubServer().start().useForApp()
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Application>(), BackGroundsDB::class.java).build()
        // first() takes the first emitted list and then cancels collection, which is why the
        // database and server can be closed right after.
        val collections = BackgroundContentRepoImpl(ApiModule().getBackgroundApi(), db.backgroundDao()).getCollections().first()
        db.close()
        server.close()
        // Order matters: the first collection must be the free one and the second the premium one.
        assertEquals(listOf("Light" to false, "Dark" to true), collections.map { it.entity.title to it.entity.premium })
        assertEquals(listOf(true, true, false), collections[0].images.map { it.isWhite })
        // Image URLs are expected to be absolute, built on the stub server's base URL. Reading
        // baseUrl after close is only a property read.
        assertEquals(server.baseUrl + "/backgrounds/files/night.png", collections[1].images[0].url)
    }
}
