/*
 * Tests that StickerContentRepoImpl fills its in-memory database from the stub server's sticker
 * catalogue, and that a category's star survives a fresh fetch. Each repo() call builds a new
 * repository over the same database, which is how the second test models a new run of the app.
 */
package com.garlero.staticsticker

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.staticsticker.data.db.StickersContentDB
import com.garlero.staticsticker.data.di.ApiModule
import com.garlero.staticsticker.data.repo.StickerContentRepoImpl
import com.garlero.stubserver.StubServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickersContentTest {
    private val server = StubServer().start().useForApp()
    /**
     * The in-memory database lives for one test and is closed in tearDown before the server.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Application>(), StickersContentDB::class.java).build()

    @After
    fun tearDown() {
        db.close()
        server.close()
    }

    /**
     * A new repository over the shared database each time it is called.
     */
    private fun repo() = StickerContentRepoImpl(ApiModule().getStickersApi(), db.stickerDao())

    @Test
    fun categoriesAndTheirStickersComeFromTheServerIntoTheDatabase() = runBlocking {
        val repo = repo()
        // The titles are compared as an ordered list, so their order matters too.
        assertEquals(listOf("Shapes", "Diamonds", "Circles"), repo.getStickerCategories().first().map { it.title })
        val stickers = repo.getStickersForCategory(2).first()
        // Category 2 holds stickers 201 to 203, in that order.
        assertEquals(listOf(201, 202, 203), stickers.map { it.id })
        assertEquals(server.baseUrl + "/stickers/files/diamond_red.png", stickers[0].imageUrl)
        // The editor finds a picked sticker and its category by id.
        assertEquals(3, repo.getStickerCategory(repo.getStickerById(301).first()!!.categoryId).first()!!.id)
    }

    @Test
    fun starringACategoryPutsItInFavouritesAndAFetchKeepsTheStar() = runBlocking {
        repo().apply {
            // On a fresh database no category is starred.
            assertEquals(emptyList<Int>(), getFavouriteStickerCategories().first())
            changeStarredState(3, true)
        }
        // A new run fetches the catalogue again.
        val favourites = repo().getFavouriteStickerCategories().first()
        assertEquals(listOf(3), favourites.map { it.id })
        // The favourite flag is set on the row itself, not only reflected in the list's
        // membership.
        assertEquals(true, favourites[0].isFavourite)
    }
}
