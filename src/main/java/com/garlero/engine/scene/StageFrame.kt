/*
 * Draws a selection frame with four corner icons around the selected StageElement and turns
 * touches on those icons into delete, extra action, rotate or scale. Setting target fades the
 * frame in or out with a ValueAnimator that writes frameAppearProgress, and that setter asks for a
 * redraw through the constructor callback. isRotate and isScale store a helper on a hit,
 * helperProgress feeds it later moves, and resetHelpers drops it, while singleTap handles the
 * delete and extra icons. Touches are mapped into element space with getRealPoint, and sizes are
 * divided by the element's scale so the frame and icons keep their on-screen size. r and bufRect
 * are scratch rectangles shared by hit tests and drawing.
 */
package com.garlero.engine.scene

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.math.tan

import com.garlero.engine.geometry.distanceTo
import com.garlero.engine.geometry.getAngleACB
import com.garlero.engine.geometry.getAngleToOX
import com.garlero.engine.geometry.outSet

/**
 * When refreshDrawingCallback is null, animation progress still changes but no redraw is
 * requested.
 */
class StageFrame(private val refreshDrawingCallback: (() -> Unit)?) {

    /**
     * Each corner helper collapses rect to one corner of source and grows it with outSet by
     * helperRadius: delete is top-left, extra is bottom-left, rotate is bottom-right and scale is
     * top-right.
     */
    private fun getDeleteRect(rect: RectF, source: RectF) {
        rect.set(source.left, source.top, source.left, source.top)
        rect.outSet(helperRadius)
    }

    private fun getExtraHelperRect(rect: RectF, source: RectF) {
        rect.set(source.left, source.bottom, source.left, source.bottom)
        rect.outSet(helperRadius)
    }

    private fun getRotateIconRect(rect: RectF, source: RectF) {
        rect.set(source.right, source.bottom, source.right, source.bottom)
        rect.outSet(helperRadius)
    }

    private fun getScaleRect(rect: RectF, source: RectF) {
        rect.set(source.right, source.top, source.right, source.top)
        rect.outSet(helperRadius)
    }

    /**
     * outset is the gap between element bounds and the frame, and touchOutset widens an icon's hit
     * area beyond its drawn circle.
     */
    private val outset = 20F
    private val touchOutset = 40F

    private val helperRadius = 32F
    private val helperIconRadius = 24F

    private val r = RectF()

    var listener: HelperClickListener? = null

    var deleteDrawable: Drawable? = null
    private var extraHelperDrawable: Drawable? = null
    private var extraListener: ((StageElement) -> Unit)? = null
    var rotateDrawable: Drawable? = null
    var resizeDrawable: Drawable? = null

    var tintColor: Int = Color.BLACK

    fun setExtraHelper(icon: Drawable?, listener: ((StageElement) -> Unit)) {
        extraHelperDrawable = icon
        extraListener = listener
    }

    /**
     * The hit area is the delete icon rect widened by touchOutset, then scaled around its own
     * center by 1/scale. For example, at scale 2 the 144-wide rect (2*32 + 2*40) becomes 72 in
     * element space, which is 144 on screen.
     */
    fun isDelete(x: Float, y: Float): Boolean {
        target?.also { target ->
            target.getBounds(r)
            r.outSet(outset)
            val point = target.getRealPoint(x, y)
            getDeleteRect(bufRect, r)
            bufRect.outSet(touchOutset)
            val matrix = Matrix()
            matrix.setScale(1 / target.getScale(), 1 / target.getScale(), bufRect.centerX(), bufRect.centerY())
            matrix.mapRect(bufRect)
            return bufRect.contains(point.x, point.y)
        }
        return false
    }

    /**
     * This returns false whenever no extra icon is set, even if an extra listener exists.
     */
    fun isExtraHelper(x: Float, y: Float): Boolean {
        extraHelperDrawable ?: return false

        target?.also { target ->
            target.getBounds(r)
            r.outSet(outset)
            val point = target.getRealPoint(x, y)
            getExtraHelperRect(bufRect, r)
            bufRect.outSet(touchOutset)
            val matrix = Matrix()
            matrix.setScale(1 / target.getScale(), 1 / target.getScale(), bufRect.centerX(), bufRect.centerY())
            matrix.mapRect(bufRect)
            return bufRect.contains(point.x, point.y)
        }
        return false
    }

    /**
     * On a hit, this replaces any current helper with a RotateHelper that remembers the hit point
     * in element space.
     */
    fun isRotate(x: Float, y: Float): Boolean {
        target?.also { target ->
            target.getBounds(r)
            r.outSet(outset)
            val point = target.getRealPoint(x, y)
            getRotateIconRect(bufRect, r)
            bufRect.outSet(touchOutset)
            val matrix = Matrix()
            matrix.setScale(1 / target.getScale(), 1 / target.getScale(), bufRect.centerX(), bufRect.centerY())
            matrix.mapRect(bufRect)
            val result = bufRect.contains(point.x, point.y)
            if (result) {
                helper = RotateHelper(point, target)
            }
            return result
        }
        return false
    }

    /**
     * On a hit, this replaces any current helper with a ScaleHelper that uses the same
     * element-space hit point.
     */
    fun isScale(x: Float, y: Float): Boolean {
        target?.also { target ->
            target.getBounds(r)
            r.outSet(outset)
            val point = target.getRealPoint(x, y)
            getScaleRect(bufRect, r)
            bufRect.outSet(touchOutset)
            val matrix = Matrix()
            matrix.setScale(1 / target.getScale(), 1 / target.getScale(), bufRect.centerX(), bufRect.centerY())
            matrix.mapRect(bufRect)
            val result = bufRect.contains(point.x, point.y)
            if (result) {
                helper = ScaleHelper(point, target)
            }
            return result
        }
        return false
    }

    fun resetHelpers() {
        helper = null
    }

    /**
     * Moves are ignored until isRotate or isScale has stored a helper.
     */
    fun helperProgress(x: Float, y: Float) {
        helper?.onProgress(x, y)
    }

    /**
     * Only elements whose supportDecoration returns true are accepted. Null or an unsupported
     * element starts the fade-out instead, and assigning the current value does nothing.
     */
    var target: StageElement? = null
        set(v) {
            if (field != v) {
                if (v != null && v.supportDecoration()) {
                    field = v
                    animateAppearing()
                } else {
                    // The old target stays set until the fade-out ends, so the frame keeps drawing
                    // while it disappears; a target chosen meanwhile is kept.
                    val old = field
                    animateDisappearing {
                        if (field === old) field = null
                    }
                }
            }
        }

    val DEFAULT_COLOR = 0xFFFFEC40.toInt()
    /**
     * The frame stroke and the helper circles share this color.
     */
    var frameColor: Int = DEFAULT_COLOR
        set(value) {
            field = value
            framePaint.color = value
            helperPaint.color = value
        }
    val DEFAULT_ICON_TINT_COLOR = 0xFF000000.toInt()

    /**
     * Alpha, stroke width and path effect are overwritten on every draw, so only color and style
     * persist from here.
     */
    private val framePaint = Paint().apply {
        color = DEFAULT_COLOR
        strokeWidth = 4F
        style = Paint.Style.STROKE
        isAntiAlias = true
    }
    private val helperPaint = Paint().apply {
        color = DEFAULT_COLOR
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val bufRect = RectF()

    /**
     * Both checks run on every tap, so on a small element where the two enlarged rects overlap,
     * one tap can fire both the delete and extra actions.
     */
    fun singleTap(x: Float, y: Float) {
        if (deleteDrawable != null && isDelete(x, y)) {
            listener?.onDeleteClick()
        }

        // The extra listener receives the element selected at tap time.
        if (extraHelperDrawable != null && isExtraHelper(x, y)) {
            target?.also { target ->
                extraListener?.invoke(target)
            }
        }
    }

    private var helper: StageFrameHelper? = null

    /**
     * Each move multiplies the current scale by the ratio of the touch's distance from the bounds
     * center to the hit point's distance. For example, a hit 100 from the center and a move to 120
     * away gives a factor of 1.2. A 0/0 ratio is NaN and is treated as 1.
     */
    inner class ScaleHelper(private val hitPoint: PointF, private val target: StageElement) : StageFrameHelper {
        private val r = RectF()
        override fun onProgress(x: Float, y: Float) {
            val point = target.getRealPoint(x, y)
            target.getBounds(r)
            val k = distanceTo(hitPoint, PointF(r.centerX(), r.centerY()))
            val k1 = distanceTo(point, PointF(r.centerX(), r.centerY()))
            val delta = k1 / k
            target.setScale(target.getScale() * if (delta.isNaN()) 1f else delta)
        }
    }

    /**
     * Each move rotates by the angle between the hit point and the touch, seen from the bounds
     * center.
     */
    inner class RotateHelper(private val hitPoint: PointF, private val target: StageElement) : StageFrameHelper {
        private val r = RectF()
        override fun onProgress(x: Float, y: Float) {
            val point = target.getRealPoint(x, y)
            target.getBounds(r)
            val center = PointF(r.centerX(), r.centerY())
            val angle = getAngleACB(hitPoint, center, point)
            val a = getAngleToOX(center, point)
            // Rotation direction depends on which side of the center-to-touch line the hit point lies
            val d1 = center.y + (hitPoint.x - center.x) * tan(Math.toRadians(a.toDouble())).toFloat()
            if (!angle.isNaN()) {
                if (d1 > hitPoint.y) {
                    target.rotate(angle)
                } else {
                    target.rotate(-angle)
                }
            }
        }
    }

    val hitPaintStart = Paint().apply {
        color = Color.GREEN
        strokeWidth = 1F
    }

    val hitPaintProgress = Paint().apply {
        color = Color.YELLOW
        strokeWidth = 1F
    }

    /**
     * The animation only runs when the calling thread has a Looper. Otherwise frameAppearProgress
     * keeps its last value.
     */
    private fun animateAppearing() {
        callItSafe {
            if (Looper.myLooper() != null) {
                val anim = ValueAnimator.ofFloat(0f, 1f).setDuration(animationDuration)
                anim.addUpdateListener {
                    frameAppearProgress = (it.animatedValue as Float)
                }
                anim.interpolator = AccelerateDecelerateInterpolator()
                anim.start()
            }
        }
    }

    /**
     * onEnd is called only from onAnimationEnd, so without a Looper the callback never runs.
     */
    private fun animateDisappearing(onEnd: () -> Unit) {
        callItSafe {
            if (Looper.myLooper() != null) {
                val anim = ValueAnimator.ofFloat(1f, 0f).setDuration(animationDuration)
                anim.addUpdateListener { frameAppearProgress = (it.animatedValue as Float) }
                anim.interpolator = AccelerateDecelerateInterpolator()
                anim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        onEnd()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
                anim.start()
            }
        }
    }

    /**
     * The value starts at 1, so the frame is fully drawn before any animation. Every change
     * triggers a redraw.
     */
    private var frameAppearProgress = 1F
        set(value) {
            field = value
            refreshDrawingCallback?.invoke()
        }

    private val animScaleFactor = 0.3f

    /**
     * Nothing is drawn without a target or when the element is not shown at stageTime. The frame
     * is drawn inside target.decorate on the canvas that decorate passes, after r is refreshed
     * from the element's bounds.
     */
    fun draw(canvas: Canvas, stageTime: Long) {
        val t = target
        if (t == null) {
            return
        }
        if (!t.hasDrawInTime(stageTime)) {
            return
        }
        val target = target
        if (target != null) {
            target.decorate(canvas) {
                this@StageFrame.target?.getBounds(r)
                drawAnimatedFrame(it, frameAppearProgress, this@StageFrame.target?.getScale() ?: 1F)
            }
        }
    }

    /**
     * Alpha runs from 204 at progress 0 to 255 at progress 1, for example 229 at 0.5. Outset and
     * stroke width are divided by scale so they look constant on screen.
     */
    private fun drawAnimatedFrame(canvas: Canvas, progress: Float, scaleFactor: Float) {
        val alpha = (255 * (0.8f + 0.2f * progress)).toInt()

        framePaint.alpha = alpha
        r.outSet(outset/scaleFactor)
        val strokeWidth = 4F/scaleFactor
        framePaint.strokeWidth = strokeWidth
        if (progress < 1) {
            // The dash pattern reveals the outline as progress grows. For example, a 100x50 rect
            // has a half perimeter of 150, so progress 0.5 gives 75 drawn and 75 skipped.
            val halfPerimeter = (r.width() + r.height())
            val effectLength = halfPerimeter * progress
            val effectDelta = halfPerimeter * (1 - progress)
            framePaint.pathEffect = DashPathEffect(
                floatArrayOf(effectLength, effectDelta),
                0f
            )
        } else {
            framePaint.pathEffect = null
        }
        // The corner radius equals the stroke width.
        canvas.drawRoundRect(r, strokeWidth, strokeWidth, framePaint)

        // Icons are drawn after the outline so they sit on top. bufRect is safely reused because
        // each icon is fully drawn before the next one computes its rect.
        rotateDrawable?.also { drawable ->
            val rect = bufRect
            getRotateIconRect(rect, r)
            drawFrameIcon(
                drawable, canvas, rect, alpha, scaleFactor
            )
        }

        resizeDrawable?.also { drawable ->
            val rect = bufRect
            getScaleRect(rect, r)
            drawFrameIcon(
                drawable, canvas, rect, alpha, scaleFactor
            )
        }

        deleteDrawable?.also { drawable ->
            val rect = bufRect
            getDeleteRect(rect, r)
            drawFrameIcon(
                drawable, canvas, rect, alpha, scaleFactor
            )
        }

        extraHelperDrawable?.also { drawable ->
            val rect = bufRect
            getExtraHelperRect(rect, r)
            drawFrameIcon(
                drawable, canvas, rect, alpha, scaleFactor
            )
        }
    }

    /**
     * Any Exception from f is caught and printed, so the animation setup failing never reaches the
     * caller.
     */
    fun callItSafe(f: () -> Unit) {
        try {
            f()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The canvas is moved to the icon center and scaled by progress divided by the element scale.
     * Icons therefore keep their on-screen size and shrink to nothing as the frame fades. save and
     * restore keep this transform from leaking into later drawing.
     */
    private fun drawFrameIcon(drawable: Drawable, canvas: Canvas, boundsRect: RectF, alpha: Int, scaleFactor: Float) {
        canvas.save()
        canvas.translate(boundsRect.centerX(), boundsRect.centerY())
        val sc = 1 / scaleFactor
        canvas.scale(sc * frameAppearProgress, sc * frameAppearProgress)
        canvas.drawCircle(0F, 0F, helperRadius, helperPaint)
        drawable.alpha = alpha
        drawable.setBounds(
            -helperIconRadius.toInt(),
            -helperIconRadius.toInt(),
            helperIconRadius.toInt(),
            helperIconRadius.toInt()
        )
        // SRC_IN paints the drawable's shape in tintColor. Its alpha and color filter stay set on
        // the shared drawable after drawing.
        drawable.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        drawable.draw(canvas)
        canvas.restore()
    }

    companion object {
        /**
         * Duration in milliseconds for both the fade-in and the fade-out.
         */
        const val animationDuration = 400L

        const val pathEffectSize = 1000f
    }
}
