/*
 * Draws a Stage through StageDrawer, fitted and centred in the view, then the selection frame and
 * centre guides in stage coordinates. Touches go through the inverse of the same fit matrix, so
 * hit tests and moves work in stage units. A GestureDetector reports taps and double taps.
 * onTouchEvent runs a mode machine (none, drag, helper, pinch) that starts on ACTION_DOWN and ends
 * on up, cancel or disabling. As an observer, registered only while attached, the view throttles
 * redraws and copies the stage's target into the frame and the target listener on the main thread.
 */
package com.garlero.engine.scene

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.garlero.engine.R
import com.garlero.engine.drawer.element.StageDrawer
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

/**
 * Shows a stage at a time and lets the user edit it: a tap selects the element under the finger
 * (or clears the selection), a drag moves the selected element, two fingers scale and rotate it,
 * the frame's corner helpers delete, rotate and scale it, a double tap hands the element to the
 * double tap listener.
 */
class StageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), Stage.Observer {

    /**
     * The observer moves to the new stage here only while attached; a detached view registers in
     * onAttachedToWindow. A new drawer is built for the new stage, and syncing the target may call
     * the target listener.
     */
    var stage: Stage = Stage()
        @JvmName("assignStage")
        set(value) {
            if (field === value) return
            if (isAttachedToWindow) {
                field.removeObserver(this)
                value.addObserver(this)
            }
            field = value
            drawer = StageDrawer(value)
            syncTarget()
            invalidate()
        }

    fun setStage(stage: Stage) {
        this.stage = stage
    }

    /**
     * The most redraws a second.
     */
    var fps: Float = 60f

    /**
     * Whether the view measures itself to the aspect ratio of [setAspectRatio].
     */
    var controlStageAspect: Boolean = true

    /**
     * Disabling ends any gesture under way; while disabled, onTouchEvent returns false, so a new
     * gesture is not taken.
     */
    var isDisabled: Boolean = false
        @JvmName("assignDisabled")
        set(value) {
            field = value
            if (value) endGesture()
        }

    fun setDisabled(disabled: Boolean) {
        isDisabled = disabled
    }

    private var targetListener: (StageElement?) -> Unit = {}
    private var doubleTapListener: (StageElement) -> Unit = {}

    fun setTargetListener(listener: (StageElement?) -> Unit) {
        targetListener = listener
    }

    fun setDoubleTapListener(listener: (StageElement) -> Unit) {
        doubleTapListener = listener
    }

    /**
     * The time passed to the drawer and the frame. It also gates hit tests, so an element for
     * which hasDrawInTime(stageTime) is false cannot be tapped or dragged.
     */
    private var stageTime = 0L

    fun setStageTime(timeMs: Long) {
        if (stageTime != timeMs) {
            stageTime = timeMs
            invalidate()
        }
    }

    private var aspectW = 1080
    private var aspectH = 1920

    /**
     * Zero, negative or unchanged sizes are ignored; only a real change asks for a new layout.
     */
    fun setAspectRatio(w: Int, h: Int) {
        if (w <= 0 || h <= 0 || (w == aspectW && h == aspectH)) return
        aspectW = w
        aspectH = h
        requestLayout()
    }

    private var drawer = StageDrawer(stage)

    /**
     * The frame redraws through the throttled redraw, and its delete helper removes whatever the
     * stage's target is at tap time.
     */
    private val frame = StageFrame { redraw() }.apply {
        deleteDrawable = ContextCompat.getDrawable(context, R.drawable.engine_helper_delete)
        rotateDrawable = ContextCompat.getDrawable(context, R.drawable.engine_helper_rotate)
        resizeDrawable = ContextCompat.getDrawable(context, R.drawable.engine_helper_scale)
        listener = HelperClickListener { stage.target?.let { stage.removeElement(it) } }
    }

    private val guidePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(200, 255, 236, 64)
        strokeWidth = 3f
    }

    /**
     * viewMatrix maps stage units to view pixels and inverse maps touches back; updateMatrix
     * rebuilds both before each draw and each touch.
     */
    private val viewMatrix = Matrix()
    private val inverse = Matrix()
    /**
     * The target last reported to the listener, so the listener fires only on a change.
     */
    private var lastTarget: StageElement? = null
    /**
     * The uptime of the last onDraw, used by redraw to space out frames.
     */
    private var lastDraw = 0L

    private enum class Mode { NONE, DRAG, HELPER, PINCH }

    private var mode = Mode.NONE
    /**
     * The previous touch point in stage units; a drag moves the target by the difference from it.
     */
    private val last = PointF()
    /**
     * The fingers' distance at the start of a pinch, their angle at the last move, and the
     * target's scale when the pinch began.
     */
    private var pinchDistance = 0f
    private var pinchAngle = 0f
    private var pinchScale = 1f

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on down keeps the detector tracking, so it can report taps and double
        // taps.
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val p = toStage(e.x, e.y)
            val target = stage.target
            // A tap on the delete helper of a selected element goes to the frame, and nothing
            // under it is selected.
            if (target != null && frame.isDelete(p.x, p.y)) {
                frame.singleTap(p.x, p.y)
                return true
            }
            val hit = elementAt(p)
            // An element that consumes the tap itself leaves the selection as it is.
            if (hit != null && hit.singleTap(p.x, p.y)) return true
            // A tap on empty stage clears the selection.
            if (hit != null) stage.setTargetElement(hit) else stage.resetTarget()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val p = toStage(e.x, e.y)
            // The listener gets the topmost element under the second tap; empty space does
            // nothing.
            elementAt(p)?.let { doubleTapListener(it) }
            return true
        }
    })

    /**
     * Syncs on attach in case the target changed while the view was not observing.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stage.addObserver(this)
        syncTarget()
    }

    override fun onDetachedFromWindow() {
        stage.removeObserver(this)
        super.onDetachedFromWindow()
    }

    /**
     * May be called off the main thread, so the frame and listener update is posted, while redraw
     * uses the post-invalidate calls.
     */
    override fun onStageChanged() {
        if (stage.target !== lastTarget) post { syncTarget() }
        redraw()
    }

    /**
     * Posted so helper state is reset on the main thread.
     */
    override fun onHelpersReset() {
        post { endGesture() }
    }

    /**
     * The frame always gets the current target, but the listener is told only when it differs from
     * the one last reported.
     */
    private fun syncTarget() {
        val target = stage.target
        frame.target = target
        if (target !== lastTarget) {
            lastTarget = target
            targetListener(target)
        }
        invalidate()
    }

    /**
     * Redraws at most [fps] times a second; callable from any thread.
     */
    private fun redraw() {
        // At 60 fps a frame is 16 ms. If the last draw was 10 ms ago, the invalidate is delayed 6
        // ms; if it was 20 ms ago, the wait is negative and the view redraws on the next animation
        // frame.
        val wait = (1000f / fps).toLong() - (SystemClock.uptimeMillis() - lastDraw)
        if (wait > 0) postInvalidateDelayed(wait) else postInvalidateOnAnimation()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!controlStageAspect) return
        val w = measuredWidth
        val h = measuredHeight
        // Shrinks the measured size to the largest box of the set aspect inside what super
        // measured. With 1080:1920 in 540 x 1200, k = min(0.5, 0.625) = 0.5, giving 540 x 960.
        val k = min(w / aspectW.toFloat(), h / aspectH.toFloat())
        setMeasuredDimension((aspectW * k).toInt(), (aspectH * k).toInt())
    }

    /**
     * Fits the stage viewport into the view, centred.
     */
    private fun updateMatrix() {
        // One uniform scale, the smaller ratio, with the leftover split evenly. A 1080 x 1920
        // viewport in a 540 x 1000 view gives k = 0.5 and offset (0, 20), so the touch (270, 520)
        // maps back to (540, 1000).
        val k = min(width / stage.viewPortWidth, height / stage.viewPortHeight)
        viewMatrix.setScale(k, k)
        viewMatrix.postTranslate((width - stage.viewPortWidth * k) / 2f, (height - stage.viewPortHeight * k) / 2f)
        viewMatrix.invert(inverse)
    }

    private fun toStage(x: Float, y: Float): PointF {
        val pts = floatArrayOf(x, y)
        inverse.mapPoints(pts)
        return PointF(pts[0], pts[1])
    }

    /**
     * The topmost element shown now under the stage point [p].
     */
    private fun elementAt(p: PointF): StageElement? = stage.elements.lastOrNull {
        // lastOrNull scans from the end, so the element drawn last (on top) wins; hidden elements
        // are skipped.
        !it.isHidden && it.hasDrawInTime(stageTime) && it.contains(p.x, p.y, TOUCH_OUTSET)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        lastDraw = SystemClock.uptimeMillis()
        // Rebuilt on each draw because the view size or the viewport may have changed.
        updateMatrix()
        // The drawer gets the matrix itself; the frame and guides below are drawn after concat, in
        // stage units.
        drawer.drawFrame(viewMatrix, canvas, stageTime)
        val count = canvas.save()
        canvas.concat(viewMatrix)
        // The frame is drawn only when it has a target that is not hidden.
        if (frame.target?.isHidden == false) frame.draw(canvas, stageTime)
        if (mode == Mode.DRAG && stage.showPositioningHelpers) drawGuides(canvas)
        canvas.restoreToCount(count)
    }

    /**
     * The stage's centre lines, shown while the dragged element's centre is on them.
     */
    private fun drawGuides(canvas: Canvas) {
        // Only BasicStageElement targets have guides.
        val c = (stage.target as? BasicStageElement)?.center() ?: return
        val cx = stage.viewPortWidth / 2f
        val cy = stage.viewPortHeight / 2f
        // A line shows while the centre is within SNAP of the stage centre. On a 1080-wide stage,
        // x strictly between 532 and 548 shows the vertical line at 540. Nothing moves the element
        // onto it.
        if (kotlin.math.abs(c.x - cx) < SNAP) canvas.drawLine(cx, 0f, cx, stage.viewPortHeight, guidePaint)
        if (kotlin.math.abs(c.y - cy) < SNAP) canvas.drawLine(0f, cy, stage.viewPortWidth, cy, guidePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false on the down means the rest of that gesture is not delivered here.
        if (isDisabled) return false
        // Rebuilt here so that touches arriving before any draw, or after a resize, still map
        // correctly.
        updateMatrix()
        // Every event goes to the detector first, so taps are reported alongside the mode handling
        // below.
        gestures.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val p = toStage(event.x, event.y)
                last.set(p)
                val target = stage.target
                // Rotate and scale helpers take priority over delete, and delete over the
                // elements. A delete touch gets mode NONE, so only the detector's tap acts on it.
                mode = when {
                    target != null && (frame.isRotate(p.x, p.y) || frame.isScale(p.x, p.y)) -> Mode.HELPER
                    target != null && frame.isDelete(p.x, p.y) -> Mode.NONE
                    else -> {
                        val hit = elementAt(p)
                        // Touching another element selects it at once, so the same drag already
                        // moves it.
                        if (hit != null && hit !== target) stage.setTargetElement(hit)
                        if (hit != null) Mode.DRAG else Mode.NONE
                    }
                }
                if (mode == Mode.DRAG) stage.showPositioningHelpers = true
            }

            // A pinch starts only when the second finger lands on a selected target; a third
            // finger starts nothing, and the pinch replaces any drag.
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2 && stage.target != null) {
                mode = Mode.PINCH
                pinchDistance = distance(event)
                pinchAngle = angle(event)
                pinchScale = stage.target?.getScale() ?: 1f
            }

            MotionEvent.ACTION_MOVE -> {
                val target = stage.target
                val p = toStage(event.x, event.y)
                when (mode) {
                    // The move since the last event, then checkBounds against the viewport size.
                    Mode.DRAG -> target?.let {
                        it.translate(p.x - last.x, p.y - last.y)
                        it.checkBounds(stage.viewPortWidth, stage.viewPortHeight)
                    }

                    Mode.HELPER -> frame.helperProgress(p.x, p.y)
                    // Scale is set against the starting scale: fingers 200 px apart moving to 300
                    // px from a start scale of 1 give 1.5. Rotation is added per move, as the
                    // angle change since the previous event.
                    Mode.PINCH -> if (target != null && event.pointerCount >= 2 && pinchDistance > 0f) {
                        target.setScale(pinchScale * distance(event) / pinchDistance)
                        val a = angle(event)
                        target.rotate(a - pinchAngle)
                        pinchAngle = a
                    }

                    Mode.NONE -> {}
                }
                // Updated in every mode, so a later drag step measures from the latest point of
                // the first pointer.
                last.set(p)
                invalidate()
            }

            // Lifting one finger ends the pinch without returning to drag; the rest of the gesture
            // edits nothing.
            MotionEvent.ACTION_POINTER_UP -> if (mode == Mode.PINCH) mode = Mode.NONE
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> endGesture()
        }
        // Always true, so the view keeps receiving the whole gesture.
        return true
    }

    private fun endGesture() {
        mode = Mode.NONE
        frame.resetHelpers()
        invalidate()
    }

    /**
     * Measured in view pixels between pointers 0 and 1; the uniform fit scale leaves the distance
     * ratio and the angle change unchanged.
     */
    private fun distance(e: MotionEvent) = hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0))

    private fun angle(e: MotionEvent) =
        Math.toDegrees(atan2((e.getY(1) - e.getY(0)).toDouble(), (e.getX(1) - e.getX(0)).toDouble())).toFloat()

    companion object {
        // Both in stage units, the units the points are compared in.
        private const val TOUCH_OUTSET = 16f
        private const val SNAP = 8f
    }
}
