package com.garlero.reely

import android.os.Looper
import android.view.WindowManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.garlero.stubserver.StubServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ReelyApp::class)
class MainActivityTest {
    private val server = StubServer().start().useForApp()

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = server.close()

    @Test
    fun theFirstLaunchShowsOnboardingAndAFreeUserCannotScreenshot() {
        compose.waitUntil(60_000) {
            compose.onAllNodes(androidx.compose.ui.test.hasText("Pick a template you like")).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("Pick a template you like").assertExists()
        val flags = compose.activity.window.attributes.flags
        assertTrue((flags and WindowManager.LayoutParams.FLAG_SECURE) != 0)
    }
}
