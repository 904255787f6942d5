/*
 * Exercises StageView and StageFrame touch handling and selection in a 108 by 192 mdpi
 * configuration. It also checks that a StageFragment composable keeps its stage when its parent
 * recomposes. The gesture test feeds synthetic MotionEvents with a clock the test advances itself.
 * It idles the main looper before each assertion so that posted and delayed gesture work has run.
 * Rule order 0 makes RegisterComposeActivity wrap the compose rule that launches
 * ComponentActivity.
 */
package com.garlero.engine

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.garlero.choosemedia.RegisterComposeActivity
import com.garlero.choosemedia.firstOfType
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.StageFrame
import com.garlero.engine.scene.StageView
import com.garlero.engine.scene.text.StageLabel
import com.ixnerex.commonandroid.ui.components.StageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w108dp-h192dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StageViewTest {
    @get:Rule(order = 0)
    val register = RegisterComposeActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun tapSelectsDragMovesDoubleTapHandsOverTapOutsideClears() {
        val stage = Stage()
        val label = StageLabel().apply { autoFitIn(1080f, "Hello") }
        stage.addElement(label, showHelper = false)
        var selected: StageElement? = null
        var doubleTapped: StageElement? = null
        val view = StageView(Robolectric.buildActivity(Activity::class.java).setup().get())
        view.stage = stage
        view.setTargetListener { selected = it }
        view.setDoubleTapListener { doubleTapped = it }
        (view.context as Activity).setContentView(view)
        // 1 shl 30 is View.MeasureSpec.EXACTLY, so the view is measured at exactly 108 by 192
        // pixels, the tenth-scale size that the touch coordinates assume.
        view.measure(108 or (1 shl 30), 192 or (1 shl 30))
        view.layout(0, 0, 108, 192)

        // Event times start at the real uptime and advance 10 ms per event, so the test, not the
        // wall clock, decides how far apart the taps and drags are.
        var t = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, y: Float) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
            t += 10
        }
        // Idling 500 ms of main looper time lets delayed work posted by gesture handling run
        // before the listeners are checked.
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))

        // the stage (1080 x 1920) is shown at a tenth: the label's centre is at (54, 96)
        touch(MotionEvent.ACTION_DOWN, 54f, 96f)
        touch(MotionEvent.ACTION_UP, 54f, 96f)
        idle()
        assertSame(label, selected)

        // A drag of (10, -10) view pixels is expected to move the label's centre by (100, -100)
        // stage units, from (540, 960) to (640, 860).
        touch(MotionEvent.ACTION_DOWN, 54f, 96f)
        touch(MotionEvent.ACTION_MOVE, 60f, 90f)
        touch(MotionEvent.ACTION_MOVE, 64f, 86f)
        touch(MotionEvent.ACTION_UP, 64f, 86f)
        idle()
        assertEquals(640f, label.center().x, 1f)
        assertEquals(860f, label.center().y, 1f)

        touch(MotionEvent.ACTION_DOWN, 64f, 86f)
        touch(MotionEvent.ACTION_UP, 64f, 86f)
        t += 100
        // This down comes 120 ms after the previous down: +10 after that down, +10 after its up,
        // then +100. The test expects this pair of taps to count as a double tap on the label.
        touch(MotionEvent.ACTION_DOWN, 64f, 86f)
        touch(MotionEvent.ACTION_UP, 64f, 86f)
        idle()
        assertSame(label, doubleTapped)

        // Point (5, 185) is near the bottom-left corner, far from the label now centred at (64,
        // 86), so the tap hits no element and the target listener receives null.
        touch(MotionEvent.ACTION_DOWN, 5f, 185f)
        touch(MotionEvent.ACTION_UP, 5f, 185f)
        idle()
        assertNull(selected)
    }

    @Test
    fun anElementSelectedWhileTheFrameFadesOutStaysItsTarget() {
        // The frame is built with null and no view, and the test drives only its target property.
        val frame = StageFrame(null)
        val first = StageLabel()
        val next = StageLabel()
        frame.target = first
        frame.target = null
        // the 400 ms fade-out of the cleared target is still running
        frame.target = next
        // Idling past the 400 ms fade lets any callback left by the cleared target's fade-out run,
        // and the target set meanwhile must survive it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        assertSame(next, frame.target)
    }

    @Test
    fun aStageFragmentWithoutAStageKeepsItsStageWhenItsParentRecomposes() {
        val disabled = mutableStateOf(false)
        // StageFragment is given no stage here, and toggling disabled below forces its parent to
        // recompose.
        compose.setContent { StageFragment(disabled = disabled.value) }
        compose.waitForIdle()
        val view = compose.activity.window.decorView.firstOfType(StageView::class.java)!!
        val stage = view.stage
        // The added label gives a second check: a stage rebuilt on recomposition would have no
        // elements.
        view.stage.addElement(StageLabel().apply { autoFitIn(1080f, "Hello") }, showHelper = false)

        disabled.value = true
        compose.waitForIdle()
        assertSame(stage, view.stage)
        assertEquals(1, view.stage.elements.size)
    }
}
