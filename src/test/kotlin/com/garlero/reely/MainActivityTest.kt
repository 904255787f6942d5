/*
 * Launches MainActivity under the real ReelyApp and checks the first and second launch flows end
 * to end with the Compose test APIs. The first launch covers onboarding, the buy-now screen and
 * the secure-window flag around a purchase. The next launch covers the home catalogue and a
 * template preview. One StubServer serves the whole class. TestBilling is configured per test and
 * reset after each one, along with closing the scenario.
 */
package com.garlero.reely

import android.view.WindowManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.garlero.apphudbuy.TestBilling
import com.garlero.stubserver.StubServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app as Android starts it: ReelyApp's Hilt component, MainActivity's NavHost, the replacement servers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReelyApp::class, qualifiers = "w400dp-h1600dp")
class MainActivityTest {
    companion object {
        private lateinit var server: StubServer

        // before the app is created: its singletons take the backends' address then
        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer().start().useForApp()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.close()
    }

    /**
     * An empty compose rule attaches to whatever activity ActivityScenario launches, so each test
     * decides when MainActivity starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>

    @After
    fun tearDown() {
        scenario.close()
        TestBilling.reset()
    }

    private fun start() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Polls the semantics tree for up to 60 seconds until at least one node carries this text, and
     * fails with a timeout otherwise.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(60_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Reads the window flags on the activity's thread. FLAG_SECURE being set means screenshots are
     * blocked.
     */
    private fun screenshotsBlocked(): Boolean {
        var flags = 0
        scenario.onActivity { flags = it.window.attributes.flags }
        return (flags and WindowManager.LayoutParams.FLAG_SECURE) != 0
    }

    @Test
    fun theFirstLaunchShowsOnboardingThenTheDailyBuyNow_andBuyingLetsTheUserScreenshot() {
        TestBilling.storeTakesPayments()
        start()
        waitForText("Pick a template you like")
        // Before any purchase, the window is expected to be secure.
        assertEquals(true, screenshotsBlocked())

        waitForText("Start free trial")
        compose.onNodeWithText("Start free trial").performClick()
        // The flag is expected to clear once the trial is bought, which does not happen at once,
        // so the test waits instead of checking a single time.
        compose.waitUntil(60_000) { !screenshotsBlocked() }
    }

    @Test
    fun theNextLaunchGoesHomeWithTheSyncedCatalogue_andATemplateTapOpensItsPreview() {
        start()
        waitForText("Pick a template you like")
        // the day's discount buy-now, once a day
        waitForText("Start free trial")
        // Closing the scenario ends the first launch. Whatever that launch stored carries into the
        // second launch, which is expected to go straight to the home screen.
        scenario.close()

        start()
        waitForText("Travel")
        // The title can appear on more than one node, so the first is tapped. The preview must
        // then show Use template and the same title.
        compose.onAllNodesWithText("Road trip")[0].performClick()
        waitForText("Use template")
        compose.onNodeWithText("Road trip").assertExists()
    }
}
