package com.garlero.engine.scene

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.sqrt

/**
 * An element with a local rect (0, 0, w, h) placed on the stage by a matrix (local -> stage), shown
 * during [timeRange] (ms). Subclasses draw themselves in local coordinates in [drawSimple].
 */
abstract class BasicStageElement(w: Float, h: Float) : StageElement() {

    val rect = RectF(0f, 0f, w, h)

    private val matrix = Matrix()
    private val inverse = Matrix()
    private val pts = FloatArray(2)

    override var layoutParams: LayoutParams? = null

    /**
     * The stage the element was last added to.
     */
    lateinit var stage: Stage

    internal fun isOnStage() = this::stage.isInitialized

    private var range: LongRange = 0L..Long.MAX_VALUE
    val timeRange: LongRange get() = range

    fun setTimeRange(range: LongRange) {
        this.range = range
        refresh()
    }

    override fun hasDrawInTime(time: Long) = time in range

    abstract fun drawSimple(canvas: Canvas, time: Long)

    override fun draw(canvas: Canvas, time: Long) {
        val count = canvas.save()
        canvas.concat(matrix)
        try {
            drawSimple(canvas, time)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    override fun meta(): HashMap<String, String> = HashMap()

    /**
     * Takes back the settings [meta] wrote.
     */
    open fun applyMeta(meta: Map<String, String>) {}

    override fun singleTap(x: Float, y: Float): Boolean = false

    override fun supportLayerChange(): Boolean = true

    /**
     * Keeps the element's centre on the stage (w x h).
     */
    override fun checkBounds(w: Float, h: Float) {
        val c = center()
        val dx = c.x.coerceIn(0f, w) - c.x
        val dy = c.y.coerceIn(0f, h) - c.y
        if (dx != 0f || dy != 0f) translate(dx, dy)
    }

    override fun decorate(canvas: Canvas, action: (Canvas) -> Unit) {
        val count = canvas.save()
        canvas.concat(matrix)
        try {
            action(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    override fun contains(x: Float, y: Float, outset: Float): Boolean {
        val p = getRealPoint(x, y)
        val margin = outset / getScale()
        return p.x >= rect.left - margin && p.x <= rect.right + margin && p.y >= rect.top - margin && p.y <= rect.bottom + margin
    }

    override fun getBounds(r: RectF) {
        r.set(rect)
    }

    /**
     * Rotates by [angle] degrees (clockwise on screen) about the element's centre.
     */
    override fun rotate(angle: Float) {
        val c = center()
        matrix.postRotate(angle, c.x, c.y)
        refresh()
    }

    override fun translate(dx: Float, dy: Float) {
        matrix.postTranslate(dx, dy)
        refresh()
    }

    /**
     * The stage point (x, y) in the element's local coordinates.
     */
    override fun getRealPoint(x: Float, y: Float): PointF {
        matrix.invert(inverse)
        pts[0] = x
        pts[1] = y
        inverse.mapPoints(pts)
        return PointF(pts[0], pts[1])
    }

    override fun getTransformationMatrix(): Matrix = matrix

    override fun getScale(): Float {
        val v = FloatArray(9)
        matrix.getValues(v)
        return sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y])
    }

    /**
     * Sets the scale (within scaleMIN..scaleMAX) about the element's centre, keeping its rotation.
     */
    override fun setScale(scale: Float) {
        val current = getScale()
        if (current == 0f || scale.isNaN()) return
        val k = scale.coerceIn(scaleMIN, scaleMAX) / current
        val c = center()
        matrix.postScale(k, k, c.x, c.y)
        refresh()
    }

    /**
     * The element's centre in stage coordinates.
     */
    fun center(): PointF {
        pts[0] = rect.centerX()
        pts[1] = rect.centerY()
        matrix.mapPoints(pts)
        return PointF(pts[0], pts[1])
    }

    /**
     * Moves the element so its centre is at (x, y) on the stage.
     */
    fun moveCenterTo(x: Float, y: Float) {
        val c = center()
        translate(x - c.x, y - c.y)
    }

    /**
     * Resizes the local rect keeping the element's centre where it is on the stage. An element
     * that had no size yet is laid out again by its stage.
     */
    protected fun setSize(w: Float, h: Float) {
        if (w == rect.width() && h == rect.height()) return
        val wasEmpty = rect.isEmpty
        matrix.preTranslate((rect.width() - w) / 2f, (rect.height() - h) / 2f)
        rect.set(0f, 0f, w, h)
        val params = layoutParams
        if (wasEmpty && params != null && isOnStage()) {
            stage.layout(this, params)
        }
        refresh()
    }

    protected fun refresh() {
        refreshDrawingCallback?.invoke()
    }

    /**
     * Copies placement (matrix, size, time range, layout params) into [other].
     */
    protected fun copyBaseTo(other: BasicStageElement) {
        other.rect.set(rect)
        other.matrix.set(matrix)
        other.range = range
        other.layoutParams = layoutParams
    }

    /**
     * The serializable placement of the element: matrix values, local size, time range, id, layout.
     */
    fun setPlacement(values: FloatArray, w: Float, h: Float, range: LongRange) {
        matrix.setValues(values)
        rect.set(0f, 0f, w, h)
        this.range = range
    }

    fun matrixValues(): FloatArray = FloatArray(9).also { matrix.getValues(it) }
}
