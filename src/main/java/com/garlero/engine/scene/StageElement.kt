/*
 * Declares the base contract for a stage element. Subclasses implement drawing at a given time,
 * hit testing, bounds, rotation, translation and the transformation matrix. The base class holds
 * the hidden flag, an id, scale hooks and an optional redraw callback. The bitmap helpers in this
 * package combine getBounds, getTransformationMatrix and draw.
 */
package com.garlero.engine.scene

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import java.util.UUID

abstract class StageElement {
    companion object {
        /**
         * Base value for countDrawHashCode.
         */
        val DRAW_HASH_STATIC = 362347862
    }

    /**
     * Является ли модель невидимой?
     */
    var isHidden: Boolean = false
        /**
         * Renaming the setter on the JVM keeps it from clashing with setHidden(Boolean) below.
         */
        @JvmName("assignHidden") set

    fun setHidden(hidden: Boolean) {
        isHidden = hidden
        // Assigning isHidden directly does not trigger a redraw; only this method calls the
        // callback, and does nothing if it is null.
        refreshDrawingCallback?.invoke()
    }

    /**
     * Рисуемый лейаут
     */
    open val layoutParams: LayoutParams? = null

    /**
     * Сохранять ли параметры лейата?
     */
    open fun lockParamsOnRatioChanged(): Boolean = false

    var refreshDrawingCallback: (() -> Unit)? = null

    /**
     * Each instance starts with a fresh random UUID.
     */
    var id: String = UUID.randomUUID().toString()
    abstract fun meta(): HashMap<String, String>

    /**
     * мы можем поддерживать масштабирование картинки, а можем и не поддерживать
     */
    open fun getScale(): Float = 1f
    /**
     * The default ignores the value, so getScale stays 1.
     */
    open fun setScale(scale: Float) {}
    /**
     * Default scale limits; this class does not enforce them.
     */
    open val scaleMAX = 4f
    open val scaleMIN = .3f

    open fun supportDecoration(): Boolean = true

    abstract fun draw(canvas: Canvas, time: Long)

    abstract fun singleTap(x: Float, y: Float): Boolean
    abstract fun supportLayerChange(): Boolean

    /**
     * проверить границы
     */
    abstract fun checkBounds(w: Float, h: Float)

    abstract fun decorate(canvas: Canvas, action: (Canvas) -> Unit)
    abstract fun contains(x: Float, y: Float, outset: Float): Boolean
    abstract fun getBounds(r: RectF)
    abstract fun rotate(angle: Float)
    abstract fun translate(dx: Float, dy: Float)
    abstract fun getRealPoint(x: Float, y: Float): PointF
    abstract fun getTransformationMatrix(): Matrix

    /**
     * вернет true, если в этот момент времени надо показывать рисунок
     */
    open fun hasDrawInTime(time: Long) = true

    /**
     * time.toInt() keeps the low 32 bits, and the sum wraps on overflow: at time 1000 the result
     * is 362348862.
     */
    open fun countDrawHashCode(time: Long): Int = DRAW_HASH_STATIC + time.toInt()
    /**
     * Elements report HANDLE unless a subclass overrides this.
     */
    open val mode: Mode = Mode.HANDLE

    enum class Mode { INPUT, HANDLE }
    open val minPointerCount = 1
}
