/*
 * Checks that ResultVideo moves its player from the free file to the full file once isUserPremium
 * becomes true. The premium flag is a mutable state read inside setContent, so changing it
 * recomposes the preview. shown() reads the URI of the media item loaded in the first
 * StyledPlayerView under the activity's window.
 */
package com.garlero.resultshare

import android.app.Application
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.garlero.choosemedia.RegisterComposeActivity
import com.garlero.choosemedia.firstOfType
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResultVideoTest {
    @get:Rule(order = 0)
    val register = RegisterComposeActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun theResultsPreviewSwitchesToTheFullVideoOnceTheUserIsPremium() {
        // Neither file is created; only the URI handed to the player is compared.
        val full = File(compose.activity.filesDir, "full.mp4")
        val free = File(compose.activity.filesDir, "free.mp4")
        val premium = mutableStateOf(false)
        compose.setContent {
            Column { ResultVideo(res = RenderResultResource(RenderResultResource.Type.VIDEO, full, free), isUserPremium = premium.value) }
        }
        // Each !! fails the test if the player view, player, media item or local configuration is
        // not there yet.
        fun shown() = compose.activity.window.decorView.firstOfType(StyledPlayerView::class.java)!!
            .player!!.currentMediaItem!!.localConfiguration!!.uri

        // Lets composition and player setup settle before reading the URI.
        compose.waitForIdle()
        assertEquals(Uri.fromFile(free), shown())
        premium.value = true
        // Waits for the recomposition caused by the premium change.
        compose.waitForIdle()
        assertEquals(Uri.fromFile(full), shown())
    }
}
