/*
 * Checks TemplatesVm's grouped home list, its search and its favourites over an in-memory database
 * that fillTemplates fills with three templates and two tags. RemoteConfigImpl supplies its
 * built-in defaults, including the popular ids. The view model publishes through StateFlows that
 * are updated by work on the main looper, so await idles the looper over and over until the
 * expected shape appears.
 */
package com.garlero.reely.data.appwrite

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.reely.RemoteConfigImpl
import com.garlero.reely.data.appwrite.db.TemplatesDB
import com.garlero.reely.data.appwrite.db.TemplatesDao
import com.garlero.reely.data.appwrite.entity.TagDbEntity
import com.garlero.reely.data.appwrite.entity.TagTemplateCrossRef
import com.garlero.reely.data.appwrite.entity.TemplateDbEntity
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Templates as the sync stores them: "reel-night" is among the remote config's default popular ids. */
suspend fun TemplatesDao.fillTemplates() {
    // Builds a row as a sync would store it. Only the id, name, clip count, creation time and tags
    // differ, and the clip count sets how many 1000.0 durations the row has.
    fun template(id: String, name: String, clips: Int, createdAt: Long, tags: List<String>) = TemplateDbEntity(
        templateId = id, sampleId = "", tags = tags, audioId = "", previewId = "p_$id", name = name,
        durations = List(clips) { 1000.0 }, audioUrl = "", fixedFrames = emptyList(), audioArtist = "Artist",
        audioTitle = "Song $id", free = true, videoId = "v_$id", mOrder = 0, isFavourite = false,
        createdAt = createdAt, updatedAt = createdAt, layers = emptyList()
    )
    insertTags(listOf(TagDbEntity("travel", "Travel", 2), TagDbEntity("party", "Party", 3)))
    val templates = listOf(
        template("reel-night", "Beach", 2, 3, listOf("travel")),
        template("t2", "City lights", 5, 2, listOf("travel", "party")),
        template("t3", "Dance", 8, 1, listOf("party")),
    )
    // The templates are written before the links that name them.
    replaceTemplates(templates)
    // One cross-ref per listed tag, which gives four links: one each for reel-night and t3, and
    // two for t2.
    updateConnections(templates.flatMap { t -> t.tags.map { TagTemplateCrossRef(it, t.templateId) } })
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TemplatesVmTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(context, TemplatesDB::class.java).allowMainThreadQueries().build()
    private val repo = AppwriteRepo(context, db.templatesDao(), FilesManager(context))

    @After
    fun tearDown() = db.close()

    /** Runs the main looper (view model and remote config work) until [check] holds. */
    private fun <T> StateFlow<T>.await(check: (T) -> Boolean): T {
        // Up to 5000 rounds with a 10 ms sleep each, about 50 s in all, before failing with the
        // last value seen.
        repeat(5000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check(value)) return value
            Thread.sleep(10)
        }
        fail("still $value")
        // Never reached, because fail throws; it only gives the function a result of type T.
        throw IllegalStateException()
    }

    /** Each group of the home list as "title: template ids", once there are [groups] groups. */
    private fun TemplatesVm.rows(groups: Int) = allTagsWithTemplates.await { it.size == groups }
        .map { row -> "${row.tag.title}: ${row.templates.joinToString { it.templateId }}" }

    @Test
    fun homeListGroupsByTopicAndByClipsAndSearchNarrowsIt() {
        runBlocking { db.templatesDao().fillTemplates() }
        val vm = TemplatesVm(repo, RemoteConfigImpl())

        // Popular holds only reel-night, the one default popular id that exists here. New lists
        // every template, newest createdAt first (3, 2, 1). The topic rows follow.
        assertEquals(
            listOf("\uD83D\uDD25 Popular: reel-night", "\uD83C\uDD95 New: reel-night, t2, t3", "Travel: reel-night, t2", "Party: t2, t3"),
            vm.rows(4)
        )
        vm.setCategoriesGroupingType(CategoriesGroupingType.CLIPS)
        // Grouped by clip count, the templates with 2, 5 and 8 clips land in three different
        // ranges.
        assertEquals(listOf("Up to 3 clips: reel-night", "4-6 clips: t2", "7-10 clips: t3"), vm.rows(3))
        vm.setCategoriesGroupingType(CategoriesGroupingType.TOPIC)
        // Surrounding spaces and lower case still match Dance. Popular and Travel drop out because
        // no template in them matches.
        vm.searchTemplates(" dance ")
        assertEquals(listOf("\uD83C\uDD95 New: t3", "Party: t3"), vm.rows(2))
    }

    @Test
    fun favouriteToggleIsStored() {
        runBlocking { db.templatesDao().fillTemplates() }
        val vm = TemplatesVm(repo, RemoteConfigImpl())
        val dance = vm.allTagsWithTemplates.await { it.isNotEmpty() }.flatMap { it.templates }.first { it.templateId == "t3" }

        vm.changeFavouriteState(dance)
        // Runs the view model's write before a second view model reads the favourites.
        shadowOf(Looper.getMainLooper()).idle()
        val favourites = runBlocking {
            // A fresh view model can only learn of the favourite from the database, so this shows
            // the toggle was stored and not just held in memory.
            withTimeout(60_000) { TemplatesVm(repo, RemoteConfigImpl()).getFavouriteTemplates().first { it.isNotEmpty() } }
        }
        assertEquals(listOf("t3"), favourites.map { it.templateId })

        // Toggling the same template a second time clears it again.
        vm.changeFavouriteState(favourites.single())
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { withTimeout(60_000) { vm.getFavouriteTemplates().first { it.isEmpty() } } }
    }
}
