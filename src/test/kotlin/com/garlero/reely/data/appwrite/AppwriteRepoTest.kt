/*
 * Runs AppwriteRepo against a StubServer that serves a copy of the stub backend data from a
 * temporary folder, with an in-memory Room database behind it. The tests cover a first sync, a
 * second sync that keeps favourites, syncs that fail, and a file download that is later served
 * from cache while offline. loadTemplates returns before its writes land, so results are awaited
 * through the DAO's flows under a 60 s timeout. A test can edit or delete the copied files to
 * change what the server answers.
 */
package com.garlero.reely.data.appwrite

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.reely.data.appwrite.db.TemplatesDB
import com.garlero.stubserver.StubServer
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppwriteRepoTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Lazy because the TemporaryFolder rule creates its root only after the fields are
     * initialised. Tests edit reels.json in this copy, never in the shared stub files.
     */
    private val data by lazy { tmp.newFolder().also { File("stubs/server/data/appwrite").copyRecursively(File(it, "appwrite")) } }
    private val reels by lazy { File(data, "appwrite/databases/main/reels.json") }
    /**
     * Also lazy, so the server starts only after the data copy exists. Its first use, in newRepo,
     * makes it run before any AppwriteRepo is built.
     */
    private val server by lazy { StubServer(dataDir = data).start().useForApp() }
    private val db = Room.inMemoryDatabaseBuilder(context, TemplatesDB::class.java).build()
    private val dao = db.templatesDao()

    /**
     * server.let only forces the lazy server to start before the repo is constructed.
     */
    private fun newRepo() = server.let { AppwriteRepo(context, dao, FilesManager(context)) }

    /** The tag links, as "tag:templateId". */
    private suspend fun links() =
        dao.getTagWithTemplates().first().flatMap { t -> t.templates.map { "${t.tag.tag}:${it.templateId}" } }.toSet()

    /** The tag links once a sync has written [count] of them. */
    private suspend fun awaitLinks(count: Int) = withTimeout(60_000) {
        // Suspends until the flow emits a list whose templates add up to count links, then reads
        // the links again as strings. A sync that writes fewer links fails the test through the
        // timeout.
        dao.getTagWithTemplates().first { list -> list.sumOf { it.templates.size } == count }
    }.let { links() }

    @After
    fun tearDown() {
        server.close()
        db.close()
        // Removes the reely.backend system property so it does not carry into later tests in the
        // same JVM.
        System.clearProperty("reely.backend")
    }

    @Test
    fun syncOnAnEmptyDatabaseFillsTagsTemplatesAndLinks() = runBlocking {
        newRepo().loadTemplates(false)
        assertEquals(
            setOf("love:reel-summer", "travel:reel-summer", "popular:reel-summer", "love:reel-night", "travel:reel-road"),
            awaitLinks(5)
        )
        assertEquals(listOf("popular", "love", "travel"), dao.getTags().first().map { it.tag })
        val summer = dao.getTemplate("reel-summer").first()!!
        assertEquals(listOf(500.0, 700.0, 800.0), summer.durations)
        assertEquals(listOf(0), summer.fixedFrames)
        assertEquals("Summer", summer.layers.single().type?.text?.text)
        assertEquals(1717243200000, summer.createdAt)
    }

    @Test
    fun secondSyncUpdatesAndKeepsFavourites() = runBlocking {
        val repo = newRepo()
        repo.loadTemplates(true)
        awaitLinks(5)
        repo.changeFavouriteState("reel-summer", true)
        // Renames the template on the server side only; the repo sees the new name at its next
        // sync.
        reels.writeText(reels.readText().replace("\"Summer\"", "\"Summer 2\""))
        repo.loadTemplates(true)
        // Once the stored name reads Summer 2, the second sync has overwritten the row, and
        // isFavourite must have survived that overwrite.
        val summer = withTimeout(60_000) { dao.getTemplate("reel-summer").first { it?.name == "Summer 2" } }!!
        assertTrue(summer.isFavourite)
    }

    @Test
    fun failedSyncSetsTheErrorFlagAndKeepsTheLinks() = runBlocking {
        newRepo().loadTemplates(true)
        val before = awaitLinks(5)
        // A server that is down, then one whose templates fail after the tags were read.
        for (breakServer in listOf({ server.failing = true }, { server.failing = false; reels.delete() })) {
            breakServer()
            // A new repo for each case, so its error flag cannot carry over from the previous one.
            val repo = newRepo()
            repo.loadTemplates(true)
            withTimeout(60_000) { repo.loadingDataFromBackEndError.first { it } }
            // The failed sync must leave the first sync's links exactly as they were.
            assertEquals(before, links())
        }
    }

    @Test
    fun permanentFileIsDownloadedAndCachedFileServedOffline() = runBlocking {
        val repo = newRepo()
        val file = repo.getPermanentStoredFile("video-summer")!!
        assertArrayEquals(File(data, "appwrite/buckets/main/video-summer/summer.mp4").readBytes(), file.readBytes())
        assertTrue(file.startsWith(context.filesDir))
        // While the server fails, getCachedFile can only answer from files already stored. That is
        // why video-night, never downloaded, gives null.
        server.failing = true
        assertEquals("summer.mp4", repo.getCachedFile("video-summer")?.name)
        assertNull(repo.getCachedFile("video-night"))
    }
}
