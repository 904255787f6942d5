/*
 * Renders a small scene through RenderEngine under Robolectric's native graphics and checks what
 * comes out: the pixels of a still image, and the progress reports of a video save that runs to
 * the end or is cancelled. setUp builds a fresh engine for each test. It registers a pass-through
 * AVC encoder with ShadowMediaCodec, starts the engine, and then adds two clips: a solid green one
 * and a stage holding a red label. tearDown releases the engine. Each test calls one save method,
 * then inspects the file and the Progress listener it passed.
 */
package com.garlero.engine

import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaFormat
import android.view.Gravity
import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.drawer.element.StageDrawer
import com.garlero.engine.gl2.clip.DrawerFactory
import com.garlero.engine.gl2.clip.RenderClip
import com.garlero.engine.gl2.clip.StageRenderClip
import com.garlero.engine.gl2.drawer.CanvasTextureDrawer
import com.garlero.engine.gl2.drawer.ColorGLDrawer
import com.garlero.engine.gl2.engine.RenderEngine
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.text.StageLabel
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaCodec

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RenderEngineTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var engine: RenderEngine

    /**
     * Records every progress value in the order it arrives, and whether onInterrupt was called, so
     * each test can check the whole sequence after the save returns.
     */
    private class Progress : DefaultRenderProgressListener() {
        val values = ArrayList<Float>()
        var interrupted = false
        override fun onRenderProgress(progress: Float) {
            values.add(progress)
        }

        override fun onInterrupt() {
            interrupted = true
        }
    }

    @Before
    fun setUp() {
        // as the editor sets it up: a green clip, and the stage with a red label over it
        val stage = Stage()
        stage.addElement(
            StageLabel().apply {
                autoFitIn(1080f, "A")
                setBackgroundColor(ElementColorModel(Color.RED))
            },
            LayoutParams(Gravity.TOP or Gravity.START)
        )
        // The stage clip's drawer factory below captures this same StageDrawer, so the label added
        // above is what the stage clip draws.
        val drawer = StageDrawer(stage)
        // the device's H.264 encoder: here one that passes frames through
        ShadowMediaCodec.addEncoder(
            MediaFormat.MIMETYPE_VIDEO_AVC,
            ShadowMediaCodec.CodecConfig(8192, 8192) { input, output -> output.put(input) }
        )
        // startEngine is called before any clip is added.
        engine = RenderEngine(app).apply { startEngine() }
        // ColorGLDrawer takes RGBA floats, here opaque green. This clip spans 0 to 1000, and the
        // still test reads it back as Color.GREEN wherever the label does not cover it.
        engine.addClip(RenderClip({ ColorGLDrawer(floatArrayOf(0f, 1f, 0f, 1f)) }, 0, 1000), "clip")
        // The canvas texture lambda passes its canvas, matrix and time to StageDrawer.drawFrame,
        // reordering them into drawFrame's (matrix, canvas, time) parameters. The 100 is passed
        // along with the name, and the still test expects the stage to appear above the green
        // clip.
        engine.addClip(
            StageRenderClip(DrawerFactory { CanvasTextureDrawer { c, m, t -> drawer.drawFrame(m, c, t) } }, { true }, { drawer }),
            "stage",
            100
        )
    }

    @After
    fun tearDown() = engine.release()

    @Test
    fun stillShowsTheStageOverTheClip() = runBlocking {
        val file = File(app.filesDir, "still.png")
        engine.saveAsImage(108, 192, file, Progress())
        val still = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // Pixel (1, 1) lies inside the label placed at the top-start corner, so red there shows
        // the stage is drawn over the clip. Pixel (60, 100) is outside the label and shows the
        // green clip.
        assertEquals(Color.RED, still.getPixel(1, 1))
        assertEquals(Color.GREEN, still.getPixel(60, 100))
    }

    @Test
    fun videoIsWrittenWithProgressFromZeroToOne() = runBlocking {
        val file = File(app.filesDir, "out.mp4")
        val progress = Progress()
        engine.saveAsVideo(64, 64, file, "", 0, 0, CodecConfig(fps = 10), progress)
        assertTrue(file.length() > 0)
        assertEquals(0f, progress.values.first())
        assertEquals(1f, progress.values.last())
        // Sorting a non-decreasing list leaves it unchanged, so this checks that progress never
        // goes backwards between the exact 0 and the exact 1.
        assertEquals(progress.values.sorted(), progress.values)
        assertEquals(false, progress.interrupted)
    }

    @Test
    fun videoStopsWhenTheRenderIsCancelled() = runBlocking {
        val progress = Progress()
        // The trailing lambda returns true until four progress values have arrived. The assertions
        // below expect a false result to make the engine call onInterrupt and stop before half the
        // progress.
        engine.saveAsVideo(64, 64, File(app.filesDir, "cancelled.mp4"), "", 0, 0, CodecConfig(fps = 10), progress) {
            progress.values.size < 4
        }
        assertTrue(progress.interrupted)
        assertTrue(progress.values.last() < 0.5f)
    }
}
