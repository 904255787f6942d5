/*
 * Tests that CreateProjectVM prepares a template's resources against a stub server. The template
 * catalogue is synced into an in-memory Room database and one template is read back from it.
 * prepareResourcesForTemplate then runs off the main thread while the test drives the main looper.
 * The view model is built from real repositories over in-memory databases, so the downloaded video
 * and any extracted song land in the app's files and music database, where the assertions read
 * them. One test gives the media extractor an audio track and expects a custom song; the other
 * gives none and expects neither a song file nor a song row.
 */
package com.garlero.reely.ui.templates

import android.app.Application
import android.content.Context
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.music.core.entity.SongSource
import com.garlero.music.data.MusicFilesManager
import com.garlero.music.data.MusicRepoImpl
import com.garlero.music.data.api.AppleApiTokenProvider
import com.garlero.music.data.db.MusicDB
import com.garlero.music.di.ApiModule
import com.garlero.reely.data.appwrite.AppwriteRepo
import com.garlero.reely.data.appwrite.FilesManager
import com.garlero.reely.data.appwrite.db.TemplatesDB
import com.garlero.reely.data.appwrite.entity.TemplateDbEntity
import com.garlero.stubserver.StubServer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreateProjectVMTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Each test instance gets its own stub server, closed in tearDown together with both
     * databases.
     */
    private val server = StubServer().start().useForApp()
    private val templatesDb = Room.inMemoryDatabaseBuilder(context, TemplatesDB::class.java).build()
    private val musicDb = Room.inMemoryDatabaseBuilder(context, MusicDB::class.java).build()

    /**
     * A token provider with a fixed answer, so the music API can be built without any real token
     * source.
     */
    private val noToken = object : AppleApiTokenProvider {
        override suspend fun getAppleApiToken() = ""
    }

    @After
    fun tearDown() {
        server.close()
        templatesDb.close()
        musicDb.close()
        // Clears the reely.backend system property so a later test does not see a value left by
        // this one.
        System.clearProperty("reely.backend")
    }

    /**
     * Property initialisers run top to bottom, so these repositories are built after the server
     * and databases above exist.
     */
    private val appwrite = AppwriteRepo(context, templatesDb.templatesDao(), FilesManager(context))
    private val music = MusicRepoImpl(musicDb.musicDao(), ApiModule().getMusicApi(noToken), context)
    /**
     * Built from real collaborators, so preparing a template writes real files under the context's
     * directories and real rows in the music database.
     */
    private val vm = CreateProjectVM(
        com.ixnerex.fontly.data.FilesManager(context, OkHttpClient()), context, MusicFilesManager(context), music, appwrite
    )

    /**
     * Starts a forced catalogue sync, then blocks until the DAO's flow emits the reel-summer row,
     * failing after 60 seconds; the !! holds because first waits for a non-null value.
     */
    private fun summerTemplate(): TemplateDbEntity {
        appwrite.loadTemplates(true)
        return runBlocking { withTimeout(60_000) { templatesDb.templatesDao().getTemplate("reel-summer").first { it != null }!! } }
    }

    /**
     * The preparation runs on the IO dispatcher while the test thread keeps idling the main looper
     * instead of blocking, so work the view model posts to the main thread can run; the Boolean is
     * the view model's own result.
     */
    private fun prepare(template: TemplateDbEntity): Boolean {
        val prepared = GlobalScope.async(Dispatchers.IO) { vm.prepareResourcesForTemplate(template) }
        while (!prepared.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { prepared.await() }
    }

    @Test
    fun preparingATemplateDownloadsItsVideoAndKeepsItsAudioAsASong() {
        val template = summerTemplate()
        // Robolectric's MediaExtractor reads only the tracks a test gives it: the downloaded video's audio track.
        val video = File(context.cacheDir, "appwrite/${template.videoId}/summer.mp4")
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource(context, Uri.fromFile(video)),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1),
            ByteArray(64) { it.toByte() }
        )

        // The video checked here is the file at the path whose audio track was registered above.
        assertTrue(prepare(template))
        assertEquals(template.templateId, vm.targetTemplateId.value)
        assertEquals(video, vm.videoFileStateFlow.value)
        // The song id is derived from the template id, so the file and the database row are both
        // found by that one id.
        val songId = CreateProjectVM.getSongId(template.templateId)
        assertTrue(MusicFilesManager(context).getFileForSongId(songId).length() > 0)
        assertEquals(SongSource.CUSTOM, runBlocking { music.getSongByIdSync(songId) }!!.songSource)
    }

    @Test
    fun aTemplateVideoWithoutAudioIsPreparedWithoutASong() {
        // No track is registered for this template's video, so the extractor finds no audio in it.
        val template = summerTemplate()

        assertTrue(prepare(template))
        assertNotNull(vm.videoFileStateFlow.value)
        val songId = CreateProjectVM.getSongId(template.templateId)
        // With no audio, neither a song file nor a music row is written.
        assertFalse(MusicFilesManager(context).getFileForSongId(songId).exists())
        assertNull(runBlocking { music.getSongByIdSync(songId) })
    }
}
