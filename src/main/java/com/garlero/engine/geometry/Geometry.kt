package com.garlero.engine.geometry

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.max

/**
 * Grows the rect by [amount] on every side.
 */
fun RectF.outSet(amount: Float) {
    inset(-amount, -amount)
}

fun distanceTo(a: PointF, b: PointF): Float = hypot(a.x - b.x, a.y - b.y)

/**
 * The angle ACB at [c] in degrees, 0..180; NaN when a point coincides with [c].
 */
fun getAngleACB(a: PointF, c: PointF, b: PointF): Float {
    val ax = a.x - c.x
    val ay = a.y - c.y
    val bx = b.x - c.x
    val by = b.y - c.y
    val cos = (ax * bx + ay * by) / (hypot(ax, ay) * hypot(bx, by))
    return Math.toDegrees(acos(cos.coerceIn(-1f, 1f).toDouble())).toFloat().let {
        if (cos.isNaN()) Float.NaN else it
    }
}

/**
 * The angle of the line from [a] to [b] against the X axis, in degrees.
 */
fun getAngleToOX(a: PointF, b: PointF): Float =
    Math.toDegrees(atan2((b.y - a.y).toDouble(), (b.x - a.x).toDouble())).toFloat()

/**
 * Writes into [outMatrix] the transform that scales [src] to cover [dst], centred (centre crop).
 */
fun centerCropOnto(src: RectF, dst: RectF, outMatrix: Matrix) {
    val scale = max(dst.width() / src.width(), dst.height() / src.height())
    outMatrix.reset()
    outMatrix.setTranslate(-src.centerX(), -src.centerY())
    outMatrix.postScale(scale, scale)
    outMatrix.postTranslate(dst.centerX(), dst.centerY())
}
