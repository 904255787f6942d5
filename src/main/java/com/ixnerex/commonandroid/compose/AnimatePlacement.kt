/*
 * A modifier that makes an element slide from its old position in its parent to its new one
 * instead of jumping.
 */
package com.ixnerex.commonandroid.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round
import androidx.compose.foundation.layout.offset
import kotlinx.coroutines.launch

/** When the layout moves the element (e.g. its alignment changes), it glides to its new place. */
fun Modifier.animatePlacement(): Modifier = composed {
    val scope = rememberCoroutineScope()
    var target by remember { mutableStateOf(IntOffset.Zero) }
    var animatable by remember { mutableStateOf<Animatable<IntOffset, AnimationVector2D>?>(null) }
    // Records the laid-out position after each placement. Because target is state, reading it in
    // the offset block re-runs placement when it changes.
    onPlaced { target = it.positionInParent().round() }
        .offset {
            // The animatable starts at the first target, so nothing slides in when the element
            // first appears.
            val anim = animatable ?: Animatable(target, IntOffset.VectorConverter).also { animatable = it }
            // An animation starts only when the target changes. animateTo cancels any run in
            // flight and continues from the current value and velocity.
            if (anim.targetValue != target) {
                scope.launch { anim.animateTo(target, spring(stiffness = Spring.StiffnessMediumLow)) }
            }
            // The element is laid out at target but drawn at anim.value. For example, on a move
            // from x=0 to x=100 the first frame gives 0 - 100 = -100, which keeps it in place, and
            // the offset then shrinks to 0.
            anim.value - target
        }
}
