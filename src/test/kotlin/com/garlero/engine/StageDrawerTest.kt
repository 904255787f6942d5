/*
 * Checks two things: how StageDrawer draws a stage in software onto a small Bitmap, and the
 * bounding box that BitmapUtils.crop returns. The first test lays out a timed label and a sticker,
 * draws frames at two times through viewportMatrix, and samples pixels. The second test crops a
 * bitmap with a block, one with a single pixel, and one with nothing drawn.
 */
package com.garlero.engine

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import com.garlero.engine.drawer.element.StageDrawer
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.util.BitmapUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StageDrawerTest {

    @Test
    fun labelAndStickerAreDrawnWhereTheirLayoutPutsThemWhileTheyAreShown() {
        val stage = Stage()
        val label = StageLabel().apply {
            autoFitIn(1080f, "Hello")
            setBackgroundColor(ElementColorModel(Color.RED))
            setTimeRange(0L until 1000L)
        }
        stage.addElement(label, LayoutParams(Gravity.START or Gravity.TOP, marginLeft = 40f, marginTop = 40f))
        // The loader lambda calls onSuccess at once with a 10 by 10 blue bitmap. The sticker
        // therefore has its image before the first frame is drawn, with nothing to wait for.
        val sticker = StageSticker({ _, _, onSuccess ->
            onSuccess(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) })
        })
        sticker.setCurrentStickerPath("blue.png")
        stage.addElement(sticker, LayoutParams(Gravity.END or Gravity.BOTTOM))

        val drawer = StageDrawer(stage)
        // Each frame is a new 108 by 192 bitmap, a tenth of the 1080 by 1920 stage, drawn with the
        // matrix that viewportMatrix returns for that size.
        fun frame(time: Long) = Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888).also {
            drawer.drawFrame(drawer.viewportMatrix(108, 192), Canvas(it), time)
        }
        // Maps an element's centre from stage units to bitmap pixels by dividing by 10, to match
        // the tenth-size frame. For example, a centre at (1000, 1800) samples pixel (100, 180).
        fun Bitmap.at(el: BasicStageElement) = el.center().let { getPixel((it.x / 10).toInt(), (it.y / 10).toInt()) }

        val shown = frame(500)
        // the label's box starts at the margins (40 stage units = 4 px), the sticker fills the
        // bottom-right corner
        assertEquals(Color.TRANSPARENT, shown.getPixel(3, 3))
        assertEquals(Color.RED, shown.getPixel(5, 5))
        assertEquals(Color.BLUE, shown.at(sticker))
        assertEquals(Color.BLUE, shown.getPixel(107, 191))
        // Pixel (20, 100) lies outside both the label at the top-left and the sticker at the
        // bottom-right, so it stays transparent.
        assertEquals(Color.TRANSPARENT, shown.getPixel(20, 100))

        // At 1500 the time is past the label's range of 0 until 1000, so the label's pixel is
        // clear. The sticker was given no range and is still drawn.
        val later = frame(1500)
        assertEquals(Color.TRANSPARENT, later.getPixel(5, 5))
        assertEquals(Color.BLUE, later.at(sticker))
    }

    @Test
    fun cropKeepsTheLastVisibleRowAndColumn_andAClearImageWhole() {
        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        // content in rows 3..7 and columns 2..4
        for (y in 3..7) for (x in 2..4) bitmap.setPixel(x, y, Color.RED)
        val (cropped, rect) = BitmapUtils.crop(bitmap)
        // Rect's right and bottom are exclusive. Columns 2..4 give a right of 5 and rows 3..7 give
        // a bottom of 8, hence a 3 by 5 crop.
        assertEquals(Rect(2, 3, 5, 8), rect)
        assertEquals(listOf(3, 5), listOf(cropped.width, cropped.height))

        val line = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply { setPixel(4, 6, Color.RED) }
        // A single pixel at (4, 6) gives a one-pixel rect. A fully transparent bitmap is expected
        // to come back with its whole 10 by 10 bounds, not an empty rect.
        assertEquals(Rect(4, 6, 5, 7), BitmapUtils.crop(line).second)
        assertEquals(Rect(0, 0, 10, 10), BitmapUtils.crop(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)).second)
    }
}
