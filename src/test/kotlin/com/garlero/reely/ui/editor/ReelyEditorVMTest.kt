/*
 * Robolectric tests of the editor view model, built on an in-memory projects database with
 * dynamic-proxy stubs for the dependencies these tests don't exercise. They check that clip
 * additions, retimings and removals show up in the engine's clip timing, and that a saved project
 * reopens the same way. They also cover saving a label as a PNG into MediaStore, with a fake
 * gallery provider registered under MediaStore's authority. Rendering is tested both failing and
 * stopped, and so is when a template's label appears. Background work is awaited by idling the
 * main looper and sleeping in bounded polling loops. newVm, engineClips and tearDown are also used
 * by ClipEditScreensTest.
 */
package com.garlero.reely.ui.editor

import android.app.Application
import android.graphics.Bitmap
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.media.MediaFormat
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import coil.ImageLoader
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.ui.Finished
import com.garlero.engine.ui.InProgress
import com.garlero.engine.util.SaveUtils
import com.garlero.music.data.MusicFilesManager
import com.garlero.music.domain.usecase.CacheCustomSongUseCase
import com.garlero.music.domain.usecase.GetSongByIdUseCase
import com.garlero.reely.data.appwrite.AppwriteRepo
import com.garlero.reely.data.appwrite.api.LayerDtoItem
import com.garlero.reely.data.appwrite.api.Start
import com.garlero.reely.data.appwrite.api.Text
import com.garlero.reely.data.appwrite.api.Type
import com.garlero.reely.data.appwrite.entity.TemplateDbEntity
import com.garlero.reely.data.projects.ProjectsRepo
import com.garlero.reely.data.projects.db.ProjectsDB
import com.garlero.reely.data.projects.db.ReelyConverters
import com.garlero.reely.ui.editor.model.ReelyClip
import com.garlero.resultshare.RenderResultResource
import com.ixnerex.commonandroid.content.ProjectNumberProvider
import com.ixnerex.commonandroid.utils.CommonConverters
import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.fontly.data.repo.ColorsRepo
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReelyEditorVMTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Answers every request synchronously with a 4x4 bitmap, whatever the source.
     */
    private val bitmapLoader = StickerLoader { _, _, onSuccess ->
        onSuccess(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
    }
    /**
     * Resolves every drawable to null.
     */
    private val drawables = ResourceDrawableLoader { null }
    /**
     * Main-thread queries are allowed because the tests call the repository from the test thread.
     * Both converters are passed in as built instances, the common one using the loaders above.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, ProjectsDB::class.java)
        .allowMainThreadQueries()
        .addTypeConverter(CommonConverters(bitmapLoader, bitmapLoader, drawables))
        .addTypeConverter(ReelyConverters())
        .build()
    internal val projects = ProjectsRepo(db.projectsDao())

    /**
     * Also called by ClipEditScreensTest's own teardown.
     */
    @After
    fun tearDown() = db.close()

    /** An interface whose flows are empty-valued and whose other calls answer null. */
    private inline fun <reified T> none(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, m, _ ->
        if (Flow::class.java.isAssignableFrom(m.returnType)) flowOf(null) else null
    } as T

    /**
     * Each call builds a fresh view model on the same database, so a second view model in a test
     * sees projects the first one saved.
     */
    internal fun newVm(): ReelyEditorVM {
        val okHttp = OkHttpClient()
        val files = MusicFilesManager(app)
        return ReelyEditorVM(
            app, ImageLoader(app), bitmapLoader, none(), files, none(), drawables,
            CacheCustomSongUseCase(none(), okHttp, files), ProjectNumberProvider(app),
            GetSongByIdUseCase(none()), projects,
            AppwriteRepo(app, none(), com.garlero.reely.data.appwrite.FilesManager(app)),
            none(), ColorsRepo(none(), none()), FilesManager(app, okHttp), SavedStateHandle(),
        )
    }

    /**
     * Runs every task already queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Start and length (ms) of every engine clip but the stage. */
    internal fun engineClips(vm: ReelyEditorVM): Map<String, Pair<Long, Long>> {
        val m = LinkedHashMap<String, Pair<Long, Long>>()
        vm.engine.clipControl.visitComputeThread { c, id -> if (id != "stage") m[id] = c.startTime to c.duration }
        return m
    }

    private fun image(name: String, seconds: Float) =
        ReelyClip(uri = Uri.parse("file:///$name.png"), type = ReelyClip.Type.IMAGE, duration = seconds)

    @Test
    fun clipsAddedRetimedAndDeletedFollowInTheEngine_andTheSavedProjectReopens() = runBlocking {
        val vm = newVm()
        vm.initializeEmptyProject()
        // addClip returns the clip it added. idle lets the engine update posted to the main looper
        // run.
        val a = vm.addClip(image("a", 2f)); idle()
        val b = vm.addClip(image("b", 3f)); idle()
        assertEquals(mapOf(a.id to (0L to 2000L), b.id to (2000L to 3000L)), engineClips(vm))

        vm.setClipDuration(a, 1f)
        // Checked with no idle in between: a drops to 1000 ms and b now starts at 1000.
        assertEquals(mapOf(a.id to (0L to 1000L), b.id to (1000L to 3000L)), engineClips(vm))

        val c = vm.addClip(image("c", 4f)); idle()
        vm.removeClip(vm.movieContext.clipList.value.first { it.id == a.id })
        assertEquals(listOf(b.id, c.id), vm.movieContext.clipList.value.map { it.id })
        // With a removed, b starts at 0 and c follows b's 3000 ms.
        assertEquals(mapOf(b.id to (0L to 3000L), c.id to (3000L to 4000L)), engineClips(vm))

        vm.stage.value.addElement(StageLabel().apply { textLines = listOf("Hi") })
        // Saved under the id "p1" so the second view model can open it by that id.
        projects.saveProject(vm.getProjectForSaving(urgent = true).copy(id = "p1"))

        val reopened = newVm()
        reopened.initializeWithProject("p1")
        // Polls up to about 30 s until the reopened engine holds both clips.
        repeat(1500) {
            idle()
            if (engineClips(reopened).size < 2) Thread.sleep(20)
        }
        assertEquals(listOf(b.id, c.id), reopened.movieContext.clipList.value.map { it.id })
        // Map equality compares each id's start and length, not the order of the entries.
        assertEquals(engineClips(vm), engineClips(reopened))
        assertEquals(listOf("Hi"), reopened.stage.value.elements.filterIsInstance<StageLabel>().map { it.text })
    }

    /** MediaStore's images for the test: each inserted row's file is [file]. */
    class FakeGallery : ContentProvider() {
        /**
         * Holds copies of inserted values. insert returns the uri with the new row count appended,
         * so the first insert's uri ends in /1.
         */
        val rows = mutableListOf<ContentValues>()
        /**
         * A single temp file is shared by all rows and created on first use.
         */
        val file: File by lazy { File.createTempFile("gallery", ".png") }
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows += ContentValues(values)
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
        /**
         * Every update reports one row changed.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 1
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        /**
         * Records each uri passed to delete.
         */
        val deleted = mutableListOf<Uri>()
        override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
            deleted += uri
            return 1
        }
    }

    @Test
    fun savingALabelPutsItsImageInTheGallery() {
        // Registers the fake under MediaStore's authority, so content resolver calls to MediaStore
        // reach it.
        val gallery = Robolectric.setupContentProvider(FakeGallery::class.java, MediaStore.AUTHORITY)
        val vm = newVm()
        var saved: Boolean? = null
        // The callback reports success. The loop polls up to about 30 s until it has been called.
        vm.saveLabel(StageLabel().apply { textLines = listOf("Hi") }) { saved = it }
        repeat(1500) {
            idle()
            if (saved == null) Thread.sleep(20)
        }
        assertEquals(true, saved)
        assertEquals("DCIM/", gallery.rows.single().getAsString(MediaStore.MediaColumns.RELATIVE_PATH).take(5))
        // a PNG's signature
        assertEquals(listOf(0x89, 'P'.code, 'N'.code, 'G'.code), gallery.file.readBytes().take(4).map { it.toInt() and 0xff })
    }

    @Test
    fun aFileThatCantBeReadIsNotLeftInTheGallery() {
        val gallery = Robolectric.setupContentProvider(FakeGallery::class.java, MediaStore.AUTHORITY)
        // For an unreadable file, saveMediaFile returns null after inserting a row, and the
        // provider then receives a delete for that row's uri, id 1.
        assertNull(SaveUtils.saveMediaFile(app, File(app.cacheDir, "missing.png").path))
        assertEquals(1, gallery.rows.size)
        assertEquals(listOf(ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), 1)), gallery.deleted)
    }

    /**
     * Up to 3000 rounds of idle plus a 20 ms sleep, about 60 s, returning as soon as the condition
     * holds. On timeout it throws an AssertionError that names what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(3000) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun aRenderThatFailsFinishesAsFailed() {
        val vm = newVm()
        vm.initializeEmptyProject()
        vm.addClip(image("a", 1f)); idle()
        // a folder where the video goes: its file can't be written
        File(app.filesDir, vm.getRenderPaidVideoName()).apply { mkdirs() }.resolve("x").writeText("")
        var result: RenderResultResource? = null
        vm.startRendering(isUserPremium = true) { result = it }
        waitFor("the result") { result != null }
        // Failure shows as Finished(false), and the callback still gets a result carrying a
        // non-empty error message.
        assertEquals(Finished(false), vm.renderingState.value)
        assertTrue(result!!.errorMsg.isNotEmpty())
    }

    @Test
    fun aStoppedRenderHandsOnNoResult() {
        // The device's H.264 encoder: here one taking a 1080x1920 YUV 4:2:0 frame and keeping its first bytes.
        ShadowMediaCodec.addEncoder(
            MediaFormat.MIMETYPE_VIDEO_AVC,
            ShadowMediaCodec.CodecConfig(1080 * 1920 * 3 / 2, 4096) { input, output ->
                while (input.hasRemaining() && output.hasRemaining()) output.put(input.get())
            }
        )
        val vm = newVm()
        vm.initializeEmptyProject()
        vm.addClip(image("a", 2f)); idle()
        var handedOn = false
        vm.startRendering(isUserPremium = true) { handedOn = true }
        // Stops only once progress is above zero, so the stop lands on a render already running.
        waitFor("the render under way") { ((vm.renderingState.value as? InProgress)?.progress ?: 0f) > 0f }
        vm.stopRender()
        // the engine stops and drops the part it wrote
        waitFor("the render stopped") { !vm.getResultVideoFile().exists() }
        // Gives any late callback or result half a second and a looper pass to show up before
        // asserting there is none.
        Thread.sleep(500)
        idle()
        assertNull(vm.resultResourceStateFlow.value)
        assertFalse(handedOn)
    }

    @Test
    fun aTemplatesLabelWithAStartAndNoEndIsShownFromItsStartOn() {
        // The same v1.mp4 setup as the fixed-clip screen test.
        File(app.filesDir, "appwrite/v1").apply { mkdirs() }.resolve("v1.mp4").writeBytes(ByteArray(16))
        val vm = newVm()
        // The start is 30 units at a timescale of 30, which is 1 s.
        val layer = LayerDtoItem(start = Start(timescale = 30.0, value = 30.0), type = Type(text = Text(text = "Hi")))
        vm.initializeWithTemplate(
            TemplateDbEntity("t1", "", emptyList(), "", "", "T", listOf(2.0), "", emptyList(), "", "", true, "v1", 0, false, 0, 0, listOf(layer))
        )
        // single() fails unless the template produced exactly one label.
        val label = vm.stage.value.elements.filterIsInstance<StageLabel>().single()
        assertFalse(label.hasDrawInTime(500))
        // The label is hidden at 500 ms, before its 1 s start, and drawn at 1500 ms.
        assertTrue(label.hasDrawInTime(1500))
    }
}
