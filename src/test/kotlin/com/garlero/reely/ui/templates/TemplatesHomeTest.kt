/*
 * Compose UI tests of the templates home screen and the user screen, run under Robolectric against
 * a stub server and in-memory Room databases. Each test first seeds data, either a catalogue sync
 * or saved projects. It then shows a screen through show(), which hands the screen its view models
 * through a test ViewModelStoreOwner, and waits for text to appear. Finally it clicks through the
 * UI and checks the callbacks it recorded or the repository's state. The rule orders make the
 * activity registration rule wrap the compose rule.
 */
package com.garlero.reely.ui.templates

import android.app.Application
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.apphudbuy.ApphudBillingViewModel
import com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl
import com.garlero.choosemedia.RegisterComposeActivity
import com.garlero.choosemedia.TestViewModels
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.reely.RemoteConfigImpl
import com.garlero.reely.data.appwrite.AppwriteRepo
import com.garlero.reely.data.appwrite.FilesManager
import com.garlero.reely.data.appwrite.TemplatesVm
import com.garlero.reely.data.appwrite.db.TemplatesDB
import com.garlero.reely.data.buy.ReelyBillingConfig
import com.garlero.reely.data.projects.ProjectsRepo
import com.garlero.reely.data.projects.ReelyProjectsVM
import com.garlero.reely.data.projects.db.DbModule
import com.garlero.reely.data.projects.entity.ReelyProjectDbEntity
import com.garlero.reely.ui.editor.model.MovieContext
import com.garlero.stubserver.StubServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TemplatesHomeTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Order 0 puts this rule outside the compose rule below, so its setup runs before the compose
     * activity starts.
     */
    @get:Rule(order = 0)
    val host = RegisterComposeActivity()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private val server = StubServer().start().useForApp()
    private val templatesDb = Room.inMemoryDatabaseBuilder(app, TemplatesDB::class.java).build()
    private val appwrite = AppwriteRepo(app, templatesDb.templatesDao(), FilesManager(app))
    private val templatesVm = TemplatesVm(appwrite, RemoteConfigImpl())
    /**
     * The loaders do nothing: stickers never call back and drawables are null, because these tests
     * draw no stage content.
     */
    private val projectsDb = DbModule().getProjectsDb(app, StickerLoader { _, _, _ -> }, ResourceDrawableLoader { null })
    private val projects = ProjectsRepo(DbModule().getProjectsDao(projectsDb))

    @After
    fun tearDown() {
        server.close()
        templatesDb.close()
        projectsDb.close()
        // Clears the reely.backend system property so a later test does not see a value left by
        // this one.
        System.clearProperty("reely.backend")
    }

    /**
     * Set by show() from LocalView inside the composition, so it is only usable once the content
     * has been composed.
     */
    private lateinit var root: View

    /** Shows [content] with the view models the screens' hiltViewModel()/billingVm() calls take. */
    private fun show(vararg vms: ViewModel, content: @Composable () -> Unit) {
        // One owner holds every view model passed in, so the screen's lookups resolve to these
        // exact instances.
        val owner = TestViewModels(*vms)
        compose.setContent {
            root = LocalView.current
            // Both the view tree and the composition local get the same owner, so a lookup through
            // either route finds the same instances.
            LocalView.current.setViewTreeViewModelStoreOwner(owner)
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner, content = content)
        }
    }

    /**
     * Polls for up to 60 seconds until exactly count nodes show the text; a count of 0 waits for
     * the text to disappear.
     */
    private fun waitForText(text: String, count: Int = 1) =
        compose.waitUntil(60_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().size == count }

    @Test
    @Config(qualifiers = "w400dp-h1600dp") // tall enough for every row of the home list
    fun homeShowsTheSyncedCatalogueInTwoTabsWithTheDrawer() {
        // Only starts the sync; the screen collects the result, so waitForText below is what waits
        // for it.
        appwrite.loadTemplates(true)
        val billing = ApphudBillingViewModel(
            app, ReelyBillingConfig(RemoteConfigImpl()), ApphudWrapperImpl(app), ApphudPaywalltoPaywallDataConverterImpl()
        )
        // Each callback appends a labelled entry, so the final assertion checks both which
        // callbacks fired and in what order.
        val opened = mutableListOf<String>()
        show(templatesVm, billing) {
            TemplatesStartScreen(
                onTemplateSelected = { opened += "template $it" },
                onTemplateCategorySelected = { opened += "category $it" },
                onSavedSelected = {},
                onPremiumClick = { opened += "premium" },
            )
        }

        // Robolectric dispatches no window insets, so Compose takes the keyboard for shown (and the
        // bottom bar hides) until insets without it arrive, as they do on a device
        compose.runOnIdle {
            // Runs once the UI is idle, when root has been set by the composition.
            ViewCompat.dispatchApplyWindowInsets(root, WindowInsetsCompat.Builder().setVisible(WindowInsetsCompat.Type.ime(), false).build())
        }
        // by topic: the popular and new rows, then the catalogue's tags with their templates
        waitForText("Travel")
        listOf("\uD83D\uDD25 Popular", "\uD83C\uDD95 New", "Love").forEach { compose.onNodeWithText(it).assertExists() }
        // the bottom bar's two tabs, the templates tab selected
        val bottomTab = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab) and !hasText("", substring = true)
        compose.onAllNodes(bottomTab).assertCountEquals(2)
        compose.onAllNodes(bottomTab and isSelected()).assertCountEquals(1)
        // [0] takes the first of possibly several nodes with this text.
        compose.onAllNodesWithText("Summer")[0].performClick()
        // The tag click reports the category id, which the assertion expects as travel.
        compose.onNodeWithText("Travel").performClick()
        compose.onNodeWithText("Clips").performClick()
        // Passes once the text 4-6 clips appears after switching to Clips.
        waitForText("4-6 clips")

        compose.onNodeWithContentDescription("menu").performClick()
        compose.onNodeWithText("Try premium").performClick()
        // Template id, category id and premium, in the order they were clicked.
        assertEquals(listOf("template reel-summer", "category travel", "premium"), opened)
    }

    @Test
    fun myProjectsListsSavedProjectsAndOpensRenamesAndDeletesOne() {
        // Both projects are saved before the screen is shown, so its first list already holds
        // them.
        runBlocking {
            projects.saveProject(ReelyProjectDbEntity("p1", "Beach day", movieContext = MovieContext()))
            projects.saveProject(ReelyProjectDbEntity("p2", "Birthday", movieContext = MovieContext()))
        }
        var opened: ReelyProjectDbEntity? = null
        // onClick stores the clicked project, so the click below can be checked by its id.
        show(ReelyProjectsVM(projects)) { UserScreen(templatesVm, onClick = { opened = it }) }
        waitForText("Birthday")

        compose.onNodeWithText("Beach day").performClick()
        assertEquals("p1", opened?.id)
        // Finds the menu icon that sits inside the node holding the title, so each row's menu is
        // reached by its project's title.
        val menuOf = { title: String -> compose.onNode(hasContentDescription("menu icon") and hasAnyAncestor(hasText(title))) }
        menuOf("Birthday").performClick()
        compose.onNodeWithText("Delete").performClick()
        // Waits until no Birthday node is left, which means the delete has reached the list.
        waitForText("Birthday", 0)
        menuOf("Beach day").performClick()
        compose.onNodeWithText("Rename").performClick()
        // onNode needs exactly one match, so the rename dialog's text field must be the only node
        // with a set-text action.
        compose.onNode(hasSetTextAction()).performTextReplacement("Sea day")
        compose.onNodeWithText("Save").performClick()
        waitForText("Sea day")

        // Checks the repository as well as the screen: only the renamed project remains.
        assertEquals(listOf("Sea day"), runBlocking { projects.getAllProjects().first() }.map { it.title })
    }

    @Test
    fun favouritesTabShowsTheFavouredTemplatesAndOpensOne() {
        appwrite.loadTemplates(true)
        var selected: String? = null
        // onSelect records the chosen template's id.
        show(ReelyProjectsVM(projects)) { UserScreen(templatesVm, onSelect = { selected = it }, onClick = {}) }
        compose.onNodeWithText("Favourites").performClick()
        // Checked before any template has been favoured.
        compose.onNodeWithText("No favourite templates yet").assertExists()

        val synced = runBlocking {
            // Waits for the sync to fill at least one tag, so that reel-road can be found among
            // the templates.
            withTimeout(60_000) { appwrite.getTagsWithTemplates().first { tags -> tags.any { it.templates.isNotEmpty() } } }
        }
        // Favoured through the view model rather than the UI; the open Favourites tab is then
        // expected to list it.
        templatesVm.changeFavouriteState(synced.flatMap { it.templates }.first { it.templateId == "reel-road" })
        waitForText("Road trip")
        compose.onNodeWithText("Road trip").performClick()
        assertEquals("reel-road", selected)
    }
}
