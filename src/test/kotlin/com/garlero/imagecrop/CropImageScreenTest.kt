/*
 * Drives CropImageScreen through the Compose test rule with a 200 by 100 bitmap shown unscaled,
 * picks the 1:1 ratio and taps Apply. It then checks the matrix and rects that the screen passes
 * to its listener. RegisterComposeActivity is ordered to wrap the compose rule.
 */
package com.garlero.imagecrop

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import com.garlero.choosemedia.RegisterComposeActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CropImageScreenTest {
    @get:Rule(order = 0)
    val activity = RegisterComposeActivity()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun fixedRatioCropReturnsTheMatrixAndRectItShows() {
        // Holds the listener's three arguments in order: the image matrix, the crop rect and the
        // viewport rect.
        var result: Triple<Matrix, RectF, RectF>? = null
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        compose.setContent {
            CropImageScreen(
                bitmap = bitmap,
                rect = RectF(0f, 0f, 200f, 100f),
                matrix = Matrix(),
                onClose = {},
                listener = { m, r, o -> result = Triple(m, r, o) },
            )
        }
        compose.onNodeWithText("1:1").performClick()
        // Waiting for idle lets the ratio change settle into the shown frame before Apply reads
        // it.
        compose.waitForIdle()
        compose.onNodeWithContentDescription("Apply").performClick()

        assertNotNull(result)
        val (m, r, viewPort) = result!!
        // a square frame at the origin, inside the crop area
        assertEquals(0f, r.left)
        assertEquals(0f, r.top)
        assertEquals(r.width(), r.height(), 0.5f)
        assertTrue(viewPort.contains(r))
        // the picture is centred in it and covers it: its height fills the square
        val shown = RectF(0f, 0f, 200f, 100f).also { m.mapRect(it) }
        assertEquals(r.centerX(), shown.centerX(), 0.5f)
        assertEquals(r.centerY(), shown.centerY(), 0.5f)
        assertEquals(r.height(), shown.height(), 0.5f)
        assertTrue(shown.width() > r.width())
    }
}
