/*
 * Drives the editor's navigation graph end to end inside VmHostActivity. It opens a template from
 * the stub backend and fills its free frames through the media chooser, restores the backup after
 * process death, saves and reopens a project, renders to the result screen and downloads behind
 * the buy-now screen, and closes the text editor with back. launch registers a factory for each
 * view model the routes ask for and builds the NavHost. waitFor then advances Compose's clock and
 * the main looper together until a condition holds. Each test has its own StubServer and in-memory
 * databases, which tearDown closes along with the billing and backend state.
 */
package com.garlero.reely.nav

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.media.MediaFormat
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.apphudbuy.ApphudBillingViewModel
import com.garlero.apphudbuy.BuyNowRequestPremiumContentVM
import com.garlero.apphudbuy.FreeDownloadVM
import com.garlero.apphudbuy.TestBilling
import com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl
import com.garlero.apphudbuy.goToBuyNow
import com.garlero.choosemedia.FlushMainLooper
import com.garlero.chooselogo.compose.ShareLogoVM
import com.garlero.choosemedia.ui.GalleryResourceType
import com.garlero.choosemedia.ui.MediaResource
import com.garlero.choosemedia.ui.SelectMediaVM
import com.garlero.engine.scene.BasicStageElement
import com.garlero.imagecrop.nav.CropImgVM
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.StageLabel
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.core.entity.SongSource
import com.garlero.music.ui.compose.SelectMusicVM
import com.garlero.music.ui.player.MusicPlayerVM
import com.garlero.music.data.MusicFilesManager
import com.garlero.reely.RemoteConfigImpl
import com.garlero.reely.data.appwrite.AppwriteRepo
import com.garlero.reely.data.appwrite.FilesManager
import com.garlero.reely.data.appwrite.TemplatesVm
import com.garlero.reely.data.appwrite.db.TemplatesDB
import com.garlero.reely.data.buy.ReelyAdsConfig
import com.garlero.reely.data.buy.ReelyBillingConfig
import com.garlero.reely.data.projects.ProjectsRepo
import com.garlero.reely.data.projects.ReelyProjectsVM
import com.garlero.reely.data.projects.db.ProjectsDB
import com.garlero.reely.data.projects.db.ReelyConverters
import com.garlero.reely.ui.buy.addBuyNowNavigation
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.garlero.reely.ui.editor.ReelyEditorVMTest.FakeGallery
import com.garlero.reely.ui.editor.model.ReelyClip
import com.garlero.reely.ui.navigation.RootScreen
import com.garlero.reely.ui.templates.CreateProjectVM
import com.garlero.reely.ui.theme.ReelyTheme
import com.garlero.stubserver.StubServer
import com.garlero.textedit.TextEditVM
import com.ixnerex.commonandroid.compose.LocalNavController
import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetData
import com.ixnerex.commonandroid.ui.bottomsheet.m2.LocalBottomSheetData
import com.ixnerex.commonandroid.utils.CommonConverters
import com.ixnerex.commonandroid.utils.LocalActivity
import com.ixnerex.fontly.ColorsVM
import com.ixnerex.fontly.FontsVM
import com.ixnerex.fontly.data.repo.ColorsRepo
import java.time.Duration
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec

/** The editor route as MainActivity's NavHost holds it, with the chooser picking two images; saving, and rendering to the result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditorNavTest {
    /**
     * With the lower order this rule is the outer one: it starts before the compose rule and ends
     * after it.
     */
    @get:Rule(order = 0)
    val flushMainLooper = FlushMainLooper()

    // Effects resume on the test clock's (main) thread, as the app's resume on the main thread.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * The Robolectric application, shared by the repos, the view models and the databases.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Started as the test instance is built, before any repo or view model is made.
     */
    private val server = StubServer().start().useForApp()
    /**
     * Main-thread queries are allowed because waitFor conditions query this database with
     * runBlocking on the main thread.
     */
    private val templatesDb = Room.inMemoryDatabaseBuilder(app, TemplatesDB::class.java).allowMainThreadQueries().build()
    private val appwrite = AppwriteRepo(app, templatesDb.templatesDao(), FilesManager(app))
    private val bitmaps = StickerLoader { _, _, onSuccess -> onSuccess(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) }
    /**
     * The converters the projects schema needs are added by hand, with the test bitmap loader for
     * stickers and a drawable loader that finds nothing.
     */
    private val projectsDb = Room.inMemoryDatabaseBuilder(app, ProjectsDB::class.java).allowMainThreadQueries()
        .addTypeConverter(CommonConverters(bitmaps, bitmaps, ResourceDrawableLoader { null }))
        .addTypeConverter(ReelyConverters()).build()
    /**
     * The same repo backs the editor, the projects view model and the test's own checks for the
     * backup and saved projects.
     */
    private val projects = ProjectsRepo(projectsDb.projectsDao())
    private val billing = ApphudWrapperImpl(app)
    /**
     * The music library's one custom song, stored under the id CreateProjectVM derives for
     * reel-road, so that opening this template finds its song.
     */
    private val song = SongEntity(CreateProjectVM.getSongId("reel-road"), "Highway", songSource = SongSource.CUSTOM)
    private lateinit var nav: NavHostController
    private lateinit var activity: ActivityController<VmHostActivity>

    @After
    fun tearDown() {
        server.close()
        templatesDb.close()
        projectsDb.close()
        System.clearProperty("reely.backend")
        // Clears the shared test billing state that storeTakesPayments may have changed.
        TestBilling.reset()
    }

    /**
     * Builds the activity, fresh or restored from saved, after setting the factories and content
     * the companion reads. The composition stores its nav controller in nav.
     */
    @OptIn(ExperimentalMaterialApi::class)
    private fun launch(saved: Bundle? = null) {
        // The preview plays on; the tests move Compose's clock themselves.
        compose.mainClock.autoAdvance = false
        // One RemoteConfigImpl shared by the templates, billing and ads view models of this
        // launch.
        val remoteConfig = RemoteConfigImpl()
        // Every view model the routes request must be listed here, since make fails for an
        // unregistered class. The editor's factory gets its entry's handle, so its saved state
        // survives recreation.
        VmHostActivity.factories = mapOf(
            ReelyEditorVM::class.java to { h -> editorVm(app, projects, appwrite, listOf(song), h) },
            ReelyProjectsVM::class.java to { _ -> ReelyProjectsVM(projects) },
            TextEditVM::class.java to { _ -> TextEditVM(app, bitmaps) },
            TemplatesVm::class.java to { _ -> TemplatesVm(appwrite, remoteConfig) },
            FontsVM::class.java to { _ -> FontsVM(app, stub()) },
            SelectMediaVM::class.java to { _ -> SelectMediaVM() },
            SelectMusicVM::class.java to { _ -> SelectMusicVM() },
            ShareLogoVM::class.java to { _ -> ShareLogoVM() },
            CropImgVM::class.java to { _ -> CropImgVM() },
            ColorsVM::class.java to { _ -> ColorsVM(app, ColorsRepo(stub(), stub())) },
            MusicPlayerVM::class.java to { _ -> MusicPlayerVM(app, MusicFilesManager(app)) },
            ApphudBillingViewModel::class.java to { _ ->
                ApphudBillingViewModel(app, ReelyBillingConfig(remoteConfig), billing, ApphudPaywalltoPaywallDataConverterImpl())
            },
            BuyNowRequestPremiumContentVM::class.java to { _ -> BuyNowRequestPremiumContentVM() },
            FreeDownloadVM::class.java to { _ -> FreeDownloadVM(app, ReelyAdsConfig(remoteConfig)) },
        )
        // The graph is wrapped in the locals its screens read: the bottom sheet, the nav
        // controller, the activity, and the buy-now action.
        VmHostActivity.content = {
            val navController = rememberNavController().also { nav = it }
            val fontsVM = viewModel<FontsVM>(checkNotNull(LocalViewModelStoreOwner.current))
            val sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
            val snackbar = remember { SnackbarHostState() }
            ReelyTheme {
                Surface {
                    CompositionLocalProvider(
                        LocalBottomSheetData provides remember { BottomSheetData(sheet) },
                        LocalNavController provides navController,
                        LocalActivity provides LocalContext.current as VmHostActivity,
                        goToBuyNow provides { navController.navigate(RootScreen.BuyNow.navigate(true)) },
                    ) {
                        // Starts on an empty home route, so each test navigates to the editor
                        // itself.
                        NavHost(navController, startDestination = "home") {
                            composable("home") {}
                            // The editor's save hook becomes the activity's onSave, which runs
                            // before instance state is saved.
                            editorScreen(fontsVM, snackbar, navController) { VmHostActivity.onSave = it }
                            renderingScreen(navController)
                            resultScreen(navController, {}, snackbar)
                            // The chooser route shows nothing; the test answers the chooser
                            // through SelectMediaVM.
                            composable(CHOOSER) {}
                            addBuyNowNavigation(navController)
                        }
                    }
                }
            }
        }
        // setup(saved) passes the bundle to onCreate, as when the activity comes back after
        // process death.
        activity = Robolectric.buildActivity(VmHostActivity::class.java).run { if (saved == null) setup() else setup(saved) }
        // MainActivity's start of the SDKs
        billing.init(activity.get(), "YOUR_APPHUD_API_KEY", false)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Up to 3000 rounds of 20 ms of Compose time and 20 ms of looper time, with a 10 ms sleep
        // for other threads. The sleeps alone add up to 30 s. On timeout it reports the current
        // route.
        repeat(3000) {
            // Compose's frames follow the test clock, the rest the main looper.
            compose.mainClock.advanceTimeBy(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what at ${nav.currentDestination?.route}")
    }

    /**
     * Null until the graph has been composed.
     */
    private val route get() = nav.currentDestination?.route
    // A user acts on a screen once it is shown: when its entry is resumed, its enter transition ended.
    private val shown get() = nav.currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED
    /**
     * The editor's view model is scoped to its back stack entry. getBackStackEntry throws while
     * the editor is not on the stack.
     */
    private fun editor() = ViewModelProvider(nav.getBackStackEntry(RootScreen.Editor.route))[ReelyEditorVM::class.java]
    /**
     * Any throw, such as a missing editor entry, counts as not ready.
     */
    private fun editorHas(clips: Int) = runCatching { editor().isInitialized.value && editor().movieContext.clipList.value.size == clips }.getOrDefault(false)

    /** Opens the road-trip template (frames 1 and 3 fixed) and picks two images for its free frames. */
    private fun openTemplate(): ReelyEditorVM {
        // Syncs before launching, so the template is already in the database when the editor asks
        // for it.
        appwrite.loadTemplates(true)
        waitFor("templates") { runBlocking { templatesDb.templatesDao().getTemplate("reel-road").firstOrNull() } != null }
        launch()
        nav.navigate(RootScreen.Editor.navigateToEditorWithTemplate("reel-road"))
        waitFor("the media chooser") { route == CHOOSER }
        val chooser = ViewModelProvider(activity.get())[SelectMediaVM::class.java]
        // The chooser asks for two items, one for each of the template's free frames.
        assertEquals(2, chooser.count)
        waitFor("the template's frames") { editorHas(4) }
        // Returns to the editor before the picked images arrive through the chooser's view model.
        nav.navigateUp()
        chooser.onResourceReady(MediaResource.ListResource(listOf(image("a"), image("b"))))
        val vm = editor()
        // Done once all four clips are filled: the two images take the free frames and the fixed
        // frames keep their video.
        waitFor("the filled clips") { vm.movieContext.clipList.value.run { size == 4 && none { it.type == ReelyClip.Type.EMPTY } } }
        return vm
    }

    private fun image(name: String) = MediaResource.GalleryResource(Uri.parse("file:///$name.png"), GalleryResourceType.IMAGE)

    /**
     * The type, file name and duration of each clip, as compared across opening, restoring and
     * reopening.
     */
    private fun clipsOf(vm: ReelyEditorVM) = vm.movieContext.clipList.value.map { Triple(it.type, it.uri.lastPathSegment, it.duration) }

    /**
     * Each label's text with its centre in hundredths of the stage size. For example, x 540 on a
     * 1080-wide stage gives 50, so stages with different pixel sizes compare equal.
     */
    private fun labelsOf(vm: ReelyEditorVM) = vm.stage.value.elements.filterIsInstance<StageLabel>().map {
        // The centre in hundredths of the stage's width and height.
        it.text to (it as BasicStageElement).center().let { c ->
            Pair((c.x * 100 / vm.stage.value.viewPortWidth).roundToInt(), (c.y * 100 / vm.stage.value.viewPortHeight).roundToInt())
        }
    }

    @Test
    fun aTemplateOpensAsItsFramesWithItsLabelAndSong() {
        val vm = openTemplate()
        // The fixed frames play the template's video, under the file name that
        // getPermanentStoredFile gives it.
        val video = appwrite.run { runBlocking { getPermanentStoredFile("video-road") } }!!.name
        // The picked images fill the free frames in the order they were picked, and the video
        // fills the fixed ones.
        assertEquals(
            listOf(
                Triple(ReelyClip.Type.IMAGE, "a.png", 0.4f), Triple(ReelyClip.Type.VIDEO, video, 0.4f),
                Triple(ReelyClip.Type.IMAGE, "b.png", 0.6f), Triple(ReelyClip.Type.VIDEO, video, 0.6f),
            ),
            clipsOf(vm)
        )
        assertEquals(listOf(false, true, false, true), vm.movieContext.clipList.value.map { it.fixed })
        // The label sits at half the width and at 30 hundredths of the height.
        assertEquals(listOf("Road trip" to Pair(50, 30)), labelsOf(vm))
        // The template's song, found through the music stub by the id from
        // CreateProjectVM.getSongId.
        assertEquals(song.id, vm.currentSong.value?.id)
    }

    @Test
    fun theBackupIsRestoredWhenTheActivityComesBackAfterProcessDeath() {
        val before = clipsOf(openTemplate())
        val state = Bundle()
        // Saving instance state runs onSave, which writes the backup that the test then waits for
        // under the id urgent.
        activity.pause().stop().saveInstanceState(state)
        waitFor("the backup") { runBlocking { projects.getProjectById("urgent").firstOrNull() } != null }
        activity.destroy()

        // A new activity from the saved bundle: its editor entry is rebuilt from saved state and
        // must show the backed-up clips.
        launch(state)
        waitFor("the restored editor") { editorHas(4) }
        assertEquals(before, clipsOf(editor()))
    }

    @Test
    fun aSavedProjectReopensFromTheProjectRoute() {
        val vm = openTemplate()
        waitFor("the editor shown") { shown }
        // Leaving with changes asks; Save keeps the project, which the project route opens again.
        activity.get().onBackPressedDispatcher.onBackPressed()
        waitFor("the exit dialog") { compose.onAllNodesWithText("Save").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Save").performClick()
        // Save ends on the home route.
        waitFor("the saved project") { route == "home" }
        // single fails unless exactly one listed project exists after the save.
        val saved = runBlocking { projects.getAllProjects().first() }.single()
        nav.navigate(RootScreen.Editor.navigateToEditorWithProject(saved.id))
        waitFor("the reopened project") { editorHas(4) }
        assertEquals(clipsOf(vm), clipsOf(editor()))
        assertEquals(labelsOf(vm), labelsOf(editor()))
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp") // a phone's screen, where buy-now's bottom column fits
    fun renderReachesTheResultWithItsFile_andDownloadSavesItToTheGalleryOnlyOnceBought() {
        // A fake MediaStore provider records the rows a download inserts and the bytes it writes.
        val gallery = Robolectric.setupContentProvider(FakeGallery::class.java, MediaStore.AUTHORITY)
        // The test store accepts payments, so Start free trial completes a purchase.
        TestBilling.storeTakesPayments()
        // The device's H.264 encoder: here one taking a 1080x1920 YUV 4:2:0 frame and keeping its first bytes.
        ShadowMediaCodec.addEncoder(
            MediaFormat.MIMETYPE_VIDEO_AVC,
            ShadowMediaCodec.CodecConfig(1080 * 1920 * 3 / 2, 4096) { input, output ->
                while (input.hasRemaining() && output.hasRemaining()) output.put(input.get())
            }
        )
        // Opening the template also launches the activity, after the encoder has been added.
        openTemplate()
        // The render arrow ends the panel under the clips.
        compose.onAllNodesWithContentDescription("circle colors icon button", useUnmergedTree = true).onLast().performClick()
        // Rendering ends by navigating to the result route.
        waitFor("the result screen") { route == RootScreen.Result.route }
        // After the navigation the editor view model holds the render result, and its file must
        // not be empty.
        val result = editor().resultResourceStateFlow.value!!
        assertTrue(result.file.length() > 0)

        waitFor("the download button") { compose.onAllNodesWithText("Download").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Download").performClick()
        waitFor("buy now") { route == RootScreen.BuyNow.route }
        // Nothing has been saved yet: before a purchase, Download leads to buy-now instead.
        assertTrue(gallery.rows.isEmpty())

        // Buying runs the download that waited for it, and back on the result the next Download saves at once.
        waitFor("buy now shown") { shown }
        // The purchase goes through the test store, then the download that was waiting runs and
        // the graph returns to the result.
        compose.onNodeWithText("Start free trial").performClick()
        waitFor("the result again") { route == RootScreen.Result.route }
        assertEquals(1, gallery.rows.size)
        assertEquals("video/mp4", gallery.rows.single().getAsString(MediaStore.MediaColumns.MIME_TYPE))
        // The gallery file holds exactly the rendered bytes.
        assertArrayEquals(result.file.readBytes(), gallery.file.readBytes())
        waitFor("the result shown") { shown }
        // Now that the purchase is made, Download saves at once without going through buy-now.
        compose.onNodeWithText("Download").performClick()
        waitFor("the second save") { gallery.rows.size == 2 }
        assertEquals(RootScreen.Result.route, route)

        // Back on the start screen, no back handling is left over from the rendering screen.
        nav.popBackStack("home", false)
        waitFor("home") { route == "home" && shown }
        // An enabled callback left on home would take the next back press instead of the system.
        assertFalse(activity.get().onBackPressedDispatcher.hasEnabledCallbacks())
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp") // a phone's screen, where the label's tools fit
    fun backWithTheTextEditorOpenClosesItAndShowsTheLabelAgain() {
        val vm = openTemplate()
        waitFor("the editor shown") { shown }
        // a tap on the template's label, then its Edit tool
        val label = vm.stage.value.elements.filterIsInstance<StageLabel>().single()
        // Making the label the stage's target stands in for a tap on it.
        vm.stage.value.setTargetElement(label)
        waitFor("the label's tools") { compose.onAllNodesWithText("Edit").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("Edit")[0].performClick()
        waitFor("the text editor") { compose.onAllNodesWithText("Font size", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // While the text editor is open, the label on the stage is hidden.
        assertTrue(label.isHidden)

        activity.get().onBackPressedDispatcher.onBackPressed()
        waitFor("the text editor closed") { compose.onAllNodesWithText("Font size", substring = true).fetchSemanticsNodes().isEmpty() }
        assertFalse(label.isHidden)
        assertEquals(RootScreen.Editor.route, route)
        // The back press went to the text editor, not to the editor's exit dialog.
        assertTrue(compose.onAllNodesWithText("Exit the editor?").fetchSemanticsNodes().isEmpty())
    }

    private companion object {
        /**
         * The media chooser's route, which the test graph registers as an empty screen.
         */
        const val CHOOSER = "Reely.ChooseMedia.route"
    }
}
