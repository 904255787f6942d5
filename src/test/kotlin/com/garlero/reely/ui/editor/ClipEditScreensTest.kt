/*
 * Robolectric Compose tests that drive the clip editor's screens: adding clips, setting a clip's
 * duration, the image crop, the music panel and the clip buttons. Screen actions are checked
 * against a real editor view model. A ReelyEditorVMTest instance supplies that view model, its
 * project database and the engine timing read-out, and its database is closed after each test.
 * Sliders are moved through the SetProgress semantics action, and changes are confirmed with the
 * button whose content description is "circle colors icon button". Screens that look up view
 * models get them through a view-tree or composition-local store owner set in the content.
 */
package com.garlero.reely.ui.editor

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.remember
import androidx.compose.ui.test.hasText
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.ui.MatrixWrap
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.data.MusicFilesManager
import com.garlero.music.ui.player.MusicPlayerVM
import com.garlero.reely.beats.clickTrack
import com.garlero.reely.ui.editor.duration.BottomButtons
import com.garlero.reely.ui.editor.duration.ComposableSingletonsSetClipDurationKt
import com.garlero.reely.ui.editor.duration.ImageCropContainer
import com.garlero.reely.ui.editor.music.MusicEditBottomPanel
import kotlin.math.roundToInt
import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.garlero.choosemedia.RegisterComposeActivity
import com.garlero.choosemedia.TestViewModels
import com.garlero.choosemedia.ui.SelectMediaVM
import com.garlero.reely.data.appwrite.entity.TemplateDbEntity
import com.garlero.reely.ui.editor.addclip.AddClipScreen
import com.garlero.reely.ui.editor.addclip.AddClipVM
import com.garlero.reely.ui.editor.duration.SetClipDuration
import com.garlero.reely.ui.editor.model.ReelyClip
import com.ixnerex.commonandroid.compose.LocalNavController
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClipEditScreensTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Order 0 makes this the outer rule, so its setup runs before the compose rule starts and its
     * cleanup after the compose rule ends.
     */
    @get:Rule(order = 0)
    val activity = RegisterComposeActivity()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    /**
     * Reused only for its helpers: newVm, engineClips and the database teardown it owns.
     */
    private val editor = ReelyEditorVMTest()

    @After
    fun tearDown() = editor.tearDown()

    /** The media chooser's view model, found in the view tree as the app's activity holds it. */
    private val owner = TestViewModels(SelectMediaVM())

    /**
     * Matches any node exposing SetProgress, that is any slider. slideTo's onNode fails unless
     * exactly one such node is on screen.
     */
    private val slider = SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)

    private fun slideTo(seconds: Float) {
        // The action lambda is invoked with the target value, given in seconds.
        compose.onNode(slider).performSemanticsAction(SemanticsActions.SetProgress) { it(seconds) }
    }

    private fun apply() = compose.onNodeWithContentDescription("circle colors icon button").performClick()

    @Test
    fun clipsAddedThenEditedAndDeletedOnTheirScreensRetimeTheEngine() {
        val vm = editor.newVm()
        vm.initializeEmptyProject()
        // Held in Compose state so that flipping it recomposes the content from the add-clip
        // screen to the duration screen.
        var editing by mutableStateOf(false)
        // Counts calls of SetClipDuration's close callback.
        var closed = 0
        compose.setContent {
            // Puts the chooser's store owner on the view so view-model lookups through the view
            // tree find it.
            LocalView.current.setViewTreeViewModelStoreOwner(owner)
            CompositionLocalProvider(LocalNavController provides rememberNavController()) {
                // as nav addClipScreen and clipDurationScreen join them to the editor's view model
                if (editing) SetClipDuration(vm) { closed++ }
                else AddClipScreen(AddClipVM(vm.stickerLoader), onApply = { vm.addClip(it, pushConfig = true) })
            }
        }
        // no media picked: the frames are empty clips of the chosen length
        slideTo(2f); apply(); compose.waitForIdle()
        // The second empty clip, 3 s long, goes after the first 2 s one.
        slideTo(3f); apply(); compose.waitForIdle()
        // Advances the main looper by a second so work posted after the applies runs before the
        // clips are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The destructuring needs at least two clips. In the engine, b starts where a ends: 0–2000
        // ms, then 2000 ms plus its own 3000 ms.
        val (a, b) = vm.movieContext.clipList.value
        assertEquals(listOf(ReelyClip.Type.EMPTY, ReelyClip.Type.EMPTY), listOf(a.type, b.type))
        assertEquals(mapOf(a.id to (0L to 2000L), b.id to (2000L to 3000L)), editor.engineClips(vm))

        // the strip's tap selects the first clip and opens its editor
        vm.selectedClipIdState.value = a.id
        // Switches the content to the duration screen, which edits the selected clip a.
        editing = true
        compose.waitForIdle()
        // Shortening a to 1 s moves b's start to 1000 ms, while b keeps its 3000 ms length.
        slideTo(1f); apply(); compose.waitForIdle()
        assertEquals(1, closed)
        assertEquals(mapOf(a.id to (0L to 1000L), b.id to (1000L to 3000L)), editor.engineClips(vm))

        // The trash button deletes the selected clip and closes the screen, the second close. b
        // then starts at 0.
        compose.onNodeWithContentDescription("trash").performClick(); compose.waitForIdle()
        assertEquals(2, closed)
        assertEquals(listOf(b.id), vm.movieContext.clipList.value.map { it.id })
        assertEquals(mapOf(b.id to (0L to 3000L)), editor.engineClips(vm))
    }

    @Test
    fun aTemplatesFixedClipIsLockedAndItsFreeClipCantBeDeleted() {
        // Gives the template's "v1" entry a 16-byte v1.mp4 under appwrite/v1 in the app's files
        // directory.
        File(app.filesDir, "appwrite/v1").apply { mkdirs() }.resolve("v1.mp4").writeBytes(ByteArray(16))
        val vm = editor.newVm()
        // As the asserted timing shows, 1500.0 and 2000.0 act as clip end times in ms. The fixed
        // clip spans 0–1500 and the free clip 1500–2000, 500 ms long.
        vm.initializeWithTemplate(
            TemplateDbEntity(
                "t1", "", emptyList(), "", "", "T", listOf(1500.0, 2000.0), "", listOf(0), "", "", true, "v1",
                0, false, 0, 0, emptyList()
            )
        )
        // Polls up to 1500 times, about 30 s, idling the main looper and sleeping 20 ms while
        // fewer than two clips are loaded.
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (vm.movieContext.clipList.value.size < 2) Thread.sleep(20)
        }
        val (fixed, free) = vm.movieContext.clipList.value
        val timing = mapOf(fixed.id to (0L to 1500L), free.id to (1500L to 2000L))
        assertEquals(timing, editor.engineClips(vm))

        // Selected before the content is set, so the duration screen opens on the fixed clip.
        vm.selectedClipIdState.value = fixed.id
        var closed = 0
        compose.setContent {
            LocalView.current.setViewTreeViewModelStoreOwner(owner)
            CompositionLocalProvider(LocalNavController provides rememberNavController()) {
                SetClipDuration(vm) { closed++ }
            }
        }
        compose.waitForIdle()
        // no duration, trim, delete or duplicate, and its media can't be replaced
        compose.onAllNodes(slider).assertCountEquals(0)
        compose.onAllNodesWithContentDescription("trash").assertCountEquals(0)
        // The Replace button is shown but disabled.
        compose.onNodeWithText("Replace").assertIsNotEnabled()
        // Applying on the locked clip still closes the screen, and the engine timing is unchanged.
        apply(); compose.waitForIdle()
        assertEquals(1, closed)
        assertEquals(timing, editor.engineClips(vm))

        // the free frame takes a length, but stays in the project
        vm.selectedClipIdState.value = free.id
        // Changing the selection recomposes the same screen for the free clip, which also shows no
        // trash button.
        compose.waitForIdle()
        compose.onAllNodesWithContentDescription("trash").assertCountEquals(0)
    }

    @Test
    fun theImageCropLoadsTheClipsNewImageWhenItIsReplaced() {
        val asked = mutableListOf<String>()
        // Records each requested source and succeeds at once with a 4x4 bitmap.
        val loader = StickerLoader { source, _, onSuccess ->
            asked += source
            onSuccess(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        }
        // Held in state so that replacing it recomposes the crop container with a clip carrying
        // the new uri.
        var uri by mutableStateOf(Uri.parse("file:///a.png"))
        compose.setContent {
            Column {
                ImageCropContainer(
                    uri, remember { mutableStateOf(RectF()) }, remember { mutableStateOf(MatrixWrap(Matrix(), RectF())) },
                    ReelyClip(uri = uri, type = ReelyClip.Type.IMAGE, duration = 1f), loader
                )
            }
        }
        compose.waitForIdle()
        uri = Uri.parse("file:///b.png")
        compose.waitForIdle()
        // The exact list means each uri is loaded once, in order, with no repeat load for a.
        assertEquals(listOf("file:///a.png", "file:///b.png"), asked)
    }

    @Test
    fun theClipButtonsShowTheirIcons() {
        compose.setContent {
            Column {
                BottomButtons(onBack = {}, onEdit = {}, onApply = {})
                // Calls the duplicate icon composable inside a Row, passing the Row's scope as its
                // receiver.
                Row { ComposableSingletonsSetClipDurationKt.duplicateIcon(this) }
            }
        }
        // BottomButtons' back button carries the "icon close" description.
        compose.onNodeWithContentDescription("icon close").assertExists()
        compose.onNodeWithContentDescription("icon duplicate").assertExists()
    }

    @Test
    fun theMusicPanelCutsTheSongItIsSwitchedToOnItsBeats_andItsDurationSetsTheWindow() {
        // Song "a" has beats at 2 and 4 s in 6 s, and "b" has beats at 3, 6 and 9 s in 12 s. Beat
        // count plus one gives the frame counts awaited below.
        val songs = mapOf(
            "a" to clickTrack(File(app.cacheDir, "a.wav"), listOf(2.0, 4.0), 6.0, 22050),
            "b" to clickTrack(File(app.cacheDir, "b.wav"), listOf(3.0, 6.0, 9.0), 12.0, 22050),
        )
        var song by mutableStateOf(SongEntity("a", "A", durationMs = 6000))
        // Captures the beat times and trim window passed to the panel's apply callback.
        var applied: Pair<List<Float>?, Pair<Float, Float>>? = null
        // Provided through LocalViewModelStoreOwner so the panel's view-model lookup returns this
        // player.
        val player = TestViewModels(MusicPlayerVM(app, MusicFilesManager(app)))
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides player) {
                // The lambda maps a song id to its generated track file.
                MusicEditBottomPanel(song, { songs[it] }, listOf(0f, 100f)) { _, times, trim -> applied = times to trim }
            }
        }
        // Waits up to 60 s for any node whose text contains "into N frames".
        fun waitForFrames(count: Int) = compose.waitUntil(60_000) {
            compose.onAllNodes(hasText("into $count frames", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        // Song a's two beats give three frames.
        waitForFrames(3)

        // the arrows switch songs: the new song's three beats cut it into four frames
        song = SongEntity("b", "B", durationMs = 12000)
        waitForFrames(4)

        // seven seconds of the twelve: the window's right edge follows, keeping two beats
        slideTo(7f)
        // A 0–7 s window holds only the beats at 3 and 6 s, so the frame count drops back to
        // three.
        waitForFrames(3)
        apply()
        // The beat at 9 s is outside the window and is not passed on.
        assertEquals(listOf(3, 6), applied!!.first!!.map { it.roundToInt() })
        assertEquals(0f, applied!!.second.first, 0.01f)
        // The trim end is 7 of 12 seconds as a percentage: 7 / 12 × 100 ≈ 58.33.
        assertEquals(700f / 12, applied!!.second.second, 0.01f)
    }

    @Test
    fun clearingTheMusicPlayersViewModelReleasesItsPlayer() {
        val vm = MusicPlayerVM(app, MusicFilesManager(app))
        // The playback looper's thread is taken before clearing, so it can still be joined
        // afterwards.
        val playback = vm.player.playbackLooper.thread
        // as when the music panel's screen is destroyed
        TestViewModels(vm).viewModelStore.clear()
        // Waits up to 10 s for the thread to end, then requires that it has.
        playback.join(10_000)
        assertFalse(playback.isAlive)
    }
}
