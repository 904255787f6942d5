/*
 * Lets Compose animate a PointF by mapping its x and y to a two-dimensional animation vector and
 * back.
 */
package com.garlero.imagecrop.animation

import android.graphics.PointF
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.TwoWayConverter

val PointFToVector: TwoWayConverter<PointF, AnimationVector2D> =
    TwoWayConverter(
        convertToVector = { AnimationVector2D(it.x, it.y) },
        convertFromVector = { PointF(it.v1, it.v2) },
    )

/**
 * Overload so callers can write Animatable(point) without passing the converter.
 */
fun Animatable(initialValue: PointF): Animatable<PointF, AnimationVector2D> = Animatable(
    initialValue, PointFToVector
)
