/*
 * Exercises the TemplatesDao of an in-memory TemplatesDB directly. Backend JSON is parsed with
 * Gson into TemplateDto and TagDto, mapped with toDbEntity, stored, and read back through the
 * DAO's flows and queries. Main-thread queries are allowed because runBlocking calls the DAO on
 * the Robolectric test thread.
 */
package com.garlero.reely.data.appwrite

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.reely.data.appwrite.api.TagDto
import com.garlero.reely.data.appwrite.api.TemplateDto
import com.garlero.reely.data.appwrite.api.toDbEntity
import com.garlero.reely.data.appwrite.db.TemplatesDB
import com.garlero.reely.data.appwrite.db.TemplatesDao
import com.garlero.reely.data.appwrite.entity.TagTemplateCrossRef
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TemplatesDbTest {
    private lateinit var db: TemplatesDB
    private lateinit var dao: TemplatesDao

    /**
     * Backend fields as JSON. layers is a JSON string nested inside the JSON, and durations and
     * fixed_frames hold decimals, so their conversions are checked too.
     */
    private val reelJson = """{"sample_id":"s1","tags":["love"],"audio_id":"a1","preview_id":"p1","name":"Summer",
        "durations":[1.5,2.0],"audio_url":"","fixed_frames":[0.0],"audio_artist":"Ann","audio_title":"Sun","free":true,
        "video_id":"v1","order":3,
        "layers":"[{\"localAssetId\":\"t1\",\"scale\":1.5,\"type\":{\"text\":{\"text\":\"Hi\",\"interitemSpacing\":2.5}},\"translation\":[0.5,0.5]}]"}"""

    @Before
    fun setUp() {
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TemplatesDB::class.java)
            .allowMainThreadQueries().build()
        dao = db.templatesDao()
    }

    @After
    fun tearDown() = db.close()

    /**
     * The same JSON every time; only the id and the created and updated times differ, and the
     * ordering test relies on those times.
     */
    private fun template(id: String, createdAt: Long) =
        Gson().fromJson(reelJson, TemplateDto::class.java).toDbEntity(id, createdAt, createdAt)

    @Test
    fun backendJsonIsMappedStoredAndReadWithItsTags() = runBlocking {
        val tag = Gson().fromJson("""{"pryority":2,"tag":"love","title":"Love"}""", TagDto::class.java).toDbEntity()
        dao.insertTags(listOf(tag))
        dao.replaceTemplates(listOf(template("r1", 10)))
        dao.updateConnections(listOf(TagTemplateCrossRef("love", "r1")))

        val stored = dao.getTemplate("r1").first()!!
        assertEquals(listOf(1.5, 2.0), stored.durations)
        // fixed_frames 0.0 comes back as the whole number 0.
        assertEquals(listOf(0), stored.fixedFrames)
        assertEquals(3, stored.mOrder)
        assertEquals("Hi", stored.layers.single().type?.text?.text)
        assertEquals(2.5, stored.layers.single().type?.text?.interitemSpacing)
        // The tag's pryority of 2 survives the mapping and the storage.
        assertEquals(2, dao.getOneTag()!!.pryority)
        val withTemplates = dao.getTagWithTemplates("love").first()!!
        assertEquals(listOf("r1"), withTemplates.templates.map { it.templateId })
        // "lo%" finds nothing, even though as a LIKE pattern it would match love.
        assertNull(dao.getTag("lo%").first())
    }

    @Test
    fun favouriteIsSetClearedAndKeptAcrossARefresh() = runBlocking {
        dao.replaceTemplates(listOf(template("r1", 1), template("r2", 2)))
        dao.changeFavouriteStateForTemplate("r2", true)
        // Replacing the same rows again, as a backend refresh does, must keep r2's favourite flag.
        dao.replaceTemplates(listOf(template("r1", 1), template("r2", 2)))
        assertEquals(listOf("r2"), dao.getFavouriteTemplates().first().map { it.templateId })
        dao.changeFavouriteStateForTemplate("r2", false)
        assertEquals(emptyList<String>(), dao.getFavouriteTemplateIds())
    }

    @Test
    fun newestFirstWithALimitAndTemplatesByIds() = runBlocking {
        dao.replaceTemplates(listOf(template("r1", 1), template("r2", 3), template("r3", 2)))
        // The createdAt values are 3 for r2, 2 for r3 and 1 for r1. Newest first with a limit of 2
        // therefore gives r2, then r3.
        assertEquals(listOf("r2", "r3"), dao.getNewTemplates(2).first().map { it.templateId })
        // The unknown id x is skipped. Only membership is checked, not order.
        assertEquals(setOf("r1", "r3"), dao.getTemplatesByIds(listOf("r1", "r3", "x")).first().map { it.templateId }.toSet())
    }
}
