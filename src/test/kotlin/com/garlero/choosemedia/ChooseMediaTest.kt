/*
 * Tests ChooseMediaScreen under Robolectric with media-read permissions granted and FakeMediaStore
 * seeded in setUp. The seed is three Camera images, one Screenshots image and one Camera video.
 * showChooser hosts the screen with a TestViewModels owner holding the given view models plus a
 * ChooseMediaVM, set as both the view-tree and the composition owner. Gallery tests pick tiles
 * through the imageTile matcher. The web, collection and download tests start a StubServer and
 * build their network view models against it, then wait up to a minute for results. The back test
 * instead launches VmHostActivity with its own factories and nav graph.
 */
package com.garlero.choosemedia

import android.Manifest
import android.app.Activity
import android.os.Looper
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModel
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.room.Room
import com.garlero.apphudbuy.ApphudBillingViewModel
import com.garlero.apphudbuy.goToBuyNow
import com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl
import com.garlero.choosemedia.data.MediaFilesManager
import com.garlero.choosemedia.ui.MediaDownloadVm
import com.garlero.images.di.NetworkModule
import com.garlero.images.pexels.PexelsImagesVm
import com.garlero.reely.RemoteConfigImpl
import com.garlero.reely.data.buy.ReelyBillingConfig
import com.garlero.stubserver.StubServer
import com.ixnerex.backgrounds.data.db.BackGroundsDB
import com.ixnerex.backgrounds.data.repo.BackgroundContentRepoImpl
import com.ixnerex.backgrounds.di.ApiModule
import com.ixnerex.backgrounds.ui.BackgroundVm
import java.io.File
import java.time.Duration
import okhttp3.OkHttpClient
import org.junit.Assert.assertArrayEquals
import org.robolectric.Robolectric
import android.app.Application
import android.provider.MediaStore
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.test.core.app.ApplicationProvider
import com.garlero.choosemedia.ui.ChooseMediaScreen
import com.garlero.choosemedia.ui.ChooseMediaType
import com.garlero.choosemedia.ui.GalleryResourceType
import com.garlero.choosemedia.ui.MediaResource
import com.garlero.gallerycompose.GalleryVM
import com.garlero.gallerycompose.PhotoModel
import com.garlero.gallerycompose.SelectGalleryMediaMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garlero.choosemedia.multi.MultiItemsWrapper
import com.garlero.choosemedia.ui.SelectMediaVM
import com.garlero.reely.nav.VmHostActivity
import com.garlero.choosemedia.ui.addSelectMediaResourceDestination
import com.garlero.choosemedia.ui.rememberMediaChooser
import com.ixnerex.commonandroid.compose.LocalNavController
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChooseMediaTest {
    /**
     * Before the compose rule, so the activity it launches is registered and any pending global
     * snapshot is applied first.
     */
    @get:Rule(order = 0)
    val activity = RegisterComposeActivity()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Recreated in each setUp after the media store is installed, so it reads this test's seeded
     * rows.
     */
    private lateinit var gallery: GalleryVM
    private val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    private val videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    @Before
    fun setUp() {
        // Granted on the shadow application before GalleryVM is created below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        FakeMediaStore.install().apply {
            // Ids 1 to 3 get date_added 101 to 103, so image 3 is the newest image; the
            // Screenshots row at 50 is older than all Camera rows.
            images += (1..3).map { mapOf("_id" to it, "bucket_display_name" to "Camera", "date_added" to 100 + it) }
            images += mapOf("_id" to 9, "bucket_display_name" to "Screenshots", "date_added" to 50)
            // The video is the newest Camera item at 110; its 65,000 ms duration is shown as "
            // 1:05" on its tile.
            videos += mapOf("_id" to 7, "bucket_display_name" to "Camera", "date_added" to 110, "duration" to 65_000)
        }
        // Created only after install(), so its first queries go to the seeded provider.
        gallery = GalleryVM(app)
    }

    /**
     * count sets both itemsCount and, when selected is null, the capacity of a fresh
     * MultiItemsWrapper; a count of 1 is the single-pick case the first test uses.
     */
    private fun showChooser(
        count: Int,
        tab: ChooseMediaType = ChooseMediaType.GALLERY,
        vms: List<ViewModel> = listOf(gallery),
        downloadWebImages: Boolean = false,
        onGoToBuyNow: () -> Unit = {},
        selected: MultiItemsWrapper? = null,
        onResult: (List<MediaResource>) -> Unit,
    ) = compose.setContent {
        // ChooseMediaVM is always appended, so every variant finds one without each test listing
        // it.
        val owner = remember { TestViewModels(*(vms + ChooseMediaVM(ChooseMediaSettingsRepo(app))).toTypedArray()) }
        // billingVm() takes its view model from the view tree
        LocalView.current.setViewTreeViewModelStoreOwner(owner)
        CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
            ChooseMediaScreen(
                mode = SelectGalleryMediaMode.ALL,
                onResourceSelected = onResult,
                onGoToBuyNow = onGoToBuyNow,
                downloadWebImages = downloadWebImages,
                tabs = listOf(tab),
                itemsCount = count,
                selectedPhotos = selected ?: remember { MultiItemsWrapper(count) },
                snackbarHostState = SnackbarHostState(),
            )
        }
    }

    // the grid's image tiles: clickable in the pager, neither a button (the system picker's) nor
    // with the tab chip's, the folder chooser's or a video badge's text
    private val imageTile = hasClickAction() and hasAnyAncestor(hasScrollToIndexAction()) and
        /**
         * With the ":" exclusion the video tile, whose text is " 1:05", is not counted, so the
         * four gallery items give three image tiles.
         */
        !SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
        !hasText("Gallery") and !hasText("Camera") and !hasText(":", substring = true)

    @Test
    fun galleryListsDeviceMediaAndHandsOnAVideoAsVideo() {
        // Stays null until the screen hands a result on.
        var result: List<MediaResource>? = null
        showChooser(count = 1) { result = it }
        compose.waitForIdle()

        // the newest folder is shown, newest first, the video with its duration
        assertEquals(
            listOf(
                PhotoModel(videos.buildUpon().appendPath("7").build(), isVideo = true, duration = 65_000),
                PhotoModel(images.buildUpon().appendPath("3").build()),
                PhotoModel(images.buildUpon().appendPath("2").build()),
                PhotoModel(images.buildUpon().appendPath("1").build()),
            ),
            runBlocking { gallery.images.first() }
        )
        // Only the Camera folder's items appear above: video 110, then images 103, 102, 101;
        // Screenshots is listed as a second folder but not shown.
        assertEquals(listOf("Camera", "Screenshots"), runBlocking { gallery.folders.first() })
        // Three, not four: the video tile is left out by the matcher.
        compose.onAllNodes(imageTile).assertCountEquals(3)

        // With count 1 a single tap on the video's duration tile hands it on at once, typed as
        // VIDEO, with no Confirm step.
        compose.onNodeWithText(" 1:05").performClick()
        compose.waitForIdle()
        assertEquals(
            listOf(MediaResource.GalleryResource(videos.buildUpon().appendPath("7").build(), GalleryResourceType.VIDEO)),
            result
        )
    }

    @Test
    fun multiPickOfThreeReturnsThreeWithoutEmptySlots() {
        var result: List<MediaResource>? = null
        // count 5 turns on multi-pick with a counter and a Confirm button.
        showChooser(count = 5) { result = it }
        compose.waitForIdle()

        val tiles = compose.onAllNodes(imageTile)
        (0 until 3).forEach { tiles[it].performClick() }
        compose.onNodeWithText("Files selected 3 of 5").assertExists()
        compose.onNodeWithContentDescription("Confirm").performClick()
        compose.waitForIdle()

        // Three results in tap order, with no entries for the two unused slots.
        assertEquals(
            listOf("3", "2", "1").map {
                MediaResource.GalleryResource(images.buildUpon().appendPath(it).build(), GalleryResourceType.IMAGE)
            },
            result
        )
    }

    @Test
    fun aWebPickIsDownloadedToAFileBeforeItIsHandedOn() {
        val server = StubServer().start().useForApp()
        // The same repo is queried again below to learn which photo the server lists first for
        // "cat".
        val repo = NetworkModule().let { it.providePexelsRepo(it.providePexelsApi()) }
        val pexels = PexelsImagesVm(app, repo)
        val download = MediaDownloadVm(app, MediaFilesManager(app), OkHttpClient())
        var result: List<MediaResource>? = null
        // downloadWebImages is true, so the pick must be saved to a file before onResult runs.
        showChooser(1, ChooseMediaType.PEXELS_IMAGE, listOf(pexels, download), downloadWebImages = true) { result = it }

        compose.onNode(hasSetTextAction()).performTextInput("cat")
        // Moves the main looper's clock two seconds on, so delayed work posted for the search runs
        // before the grid is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Page 1 with 30 per page of the same query, whose first item is the one tapped below.
        val cat = runBlocking { repo.getPhotos("cat", 1, 30) }.items.first()
        // clickable in the grid that is in the pager (the tab chips' row is outside it)
        val tiles = hasClickAction() and hasAnyAncestor(hasScrollToIndexAction() and hasAnyAncestor(hasScrollToIndexAction()))
        // Polled for up to a minute because the search goes over the network on other threads.
        compose.waitUntil(60_000) { compose.onAllNodes(tiles).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(tiles)[0].performClick()
        compose.waitUntil(60_000) { result != null }
        // Closed only once a result has arrived, so the download has finished.
        server.close()

        // The single result is a BackgroundUri whose path is the downloaded local file.
        val file = File((result!!.single() as MediaResource.BackgroundUri).uri.path!!)
        // The served file is named by the last path segment of the photo's url, under
        // pexels/files.
        val served = File(server.dataDir, "pexels/files/" + cat.url.substringAfterLast('/'))
        assertArrayEquals(served.readBytes(), file.readBytes())
    }

    @Test
    fun aLockedCollectionOpensBuyNowForAFreeUser() {
        val server = StubServer().start().useForApp()
        // An in-memory database, so no collections persist between tests.
        val db = Room.inMemoryDatabaseBuilder(app, BackGroundsDB::class.java).build()
        val backgrounds = BackgroundVm(app, BackgroundContentRepoImpl(ApiModule().getBackgroundApi(), db.backgroundDao()), OkHttpClient())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Initialised but TestBilling is never switched on, so the user stays free.
        val wrapper = ApphudWrapperImpl(app).apply { init(activity, "YOUR_APPHUD_API_KEY", false) }
        val billing = ApphudBillingViewModel(app, ReelyBillingConfig(RemoteConfigImpl()), wrapper, ApphudPaywalltoPaywallDataConverterImpl())
        var buyNow = 0
        var result: List<MediaResource>? = null
        // billing is among the view models so the screen's billing lookup finds it on the view
        // tree.
        showChooser(1, ChooseMediaType.COLLECTIONS, listOf(backgrounds, billing), onGoToBuyNow = { buyNow++ }) { result = it }

        // Waits until the collections from the server have loaded and show their lock.
        compose.waitUntil(60_000) { compose.onAllNodesWithContentDescription("Locked").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription("Locked")[0].performClick()
        db.close()
        server.close()
        // The locked tap opens buy-now once and hands no resource on.
        assertEquals(1, buyNow)
        assertEquals(null, result)
    }

    @Test
    fun withoutTheDownloadFlagsWebImagesAndOtherAppsMediaGoOnAsTheyAre_andAWebVideoIsDownloaded() {
        val server = StubServer().start().useForApp()
        val download = MediaDownloadVm(app, MediaFilesManager(app), OkHttpClient())
        val video = MediaResource.WebResource(server.baseUrl + "/pexels/files/v0.mp4", isVideo = true)
        val image = MediaResource.WebResource(server.baseUrl + "/pexels/files/p0.png")
        val external = MediaResource.GalleryResource(images.buildUpon().appendPath("1").build(), GalleryResourceType.IMAGE, externalResource = true)
        // Three items are chosen up front into a wrapper sized 3, matching the count passed below.
        val picked = MultiItemsWrapper(3).apply {
            chooseItem("video", video)
            chooseItem("image", image)
            chooseItem("external", external)
        }
        var result: List<MediaResource>? = null
        // The download flag stays false, so only the web video is expected to be downloaded.
        showChooser(3, vms = listOf(gallery, download), selected = picked) { result = it }

        // Confirm is pressed with no further picking, on the preselected items.
        compose.onNodeWithContentDescription("Confirm").performClick()
        compose.waitUntil(60_000) { result != null }
        server.close()
        // The first result is the video; the image and the external gallery item follow unchanged
        // and in order.
        assertEquals(listOf(image, external), result!!.drop(1))
        // The web video comes back as a CachedVideoUri pointing at a local file with the served
        // bytes.
        val file = File((result!!.first() as MediaResource.CachedVideoUri).uri.path!!)
        assertArrayEquals(File(server.dataDir, "pexels/files/v0.mp4").readBytes(), file.readBytes())
    }

    @Test
    fun backOnTheChooserCancelsTheRequest() {
        var cancelled = 0
        // as the app's activity holds them: the chooser's options in the activity, the screens' in their entries
        VmHostActivity.factories = mapOf(
            SelectMediaVM::class.java to { _ -> SelectMediaVM() },
            GalleryVM::class.java to { _ -> gallery },
            ChooseMediaVM::class.java to { _ -> ChooseMediaVM(ChooseMediaSettingsRepo(app)) },
        )
        // Also set before buildActivity, so the activity shows this graph when it is set up.
        VmHostActivity.content = {
            val nav = rememberNavController()
            CompositionLocalProvider(LocalNavController provides nav, goToBuyNow provides {}) {
                NavHost(nav, startDestination = "home") {
                    composable("home") {
                        val chooser = rememberMediaChooser()
                        // Only the gallery source is offered, and cancelling increments the
                        // counter.
                        Button(onClick = { chooser.selectResource(sources = listOf(ChooseMediaType.GALLERY), onCancel = { cancelled++ }) {} }) {
                            Text("Add")
                        }
                    }
                    // Registers the chooser route that selectResource navigates to.
                    addSelectMediaResourceDestination(nav, SnackbarHostState())
                }
            }
        }
        val activity = Robolectric.buildActivity(VmHostActivity::class.java).setup().get()
        compose.onNodeWithText("Add").performClick()
        compose.waitForIdle()
        // Three image tiles show that the chooser is open over home.
        compose.onAllNodes(imageTile).assertCountEquals(3)

        // Back goes through the activity's dispatcher, as a system back press would; it must call
        // onCancel exactly once and return to Add.
        activity.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        assertEquals(1, cancelled)
        compose.onNodeWithText("Add").assertExists()
    }
}
