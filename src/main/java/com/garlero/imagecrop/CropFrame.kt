/*
 * Draws and resizes a crop rectangle over a box. centeredRectForRatio fits the largest rect of a
 * ratio into the padded box. settle moves the frame there, animating from the previous frame, and
 * each step goes through setFrame, which updates both frame states and reports the old and new
 * rect. A LaunchedEffect reruns settle whenever the box size or ratio changes, and a corner drag
 * ends by settling at the dragged rect's ratio.
 */
package com.garlero.imagecrop

import android.graphics.RectF
import androidx.compose.animation.core.animate
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/** Space in px kept free around the crop frame. */
const val padding = 40f

/** The largest rect of [aspectRatio] (width / height) centred in [outer]. */
fun centeredRectForRatio(outer: RectF, aspectRatio: Float): RectF {
    // Tries the full width first and falls back to the full height if that is too tall. For
    // example, outer 400×300 with ratio 2 gives 400×200; with ratio 1 the height 400 exceeds 300,
    // so it gives 300×300.
    var w = outer.width()
    var h = w / aspectRatio
    if (h > outer.height()) {
        h = outer.height()
        w = h * aspectRatio
    }
    return RectF(outer.centerX() - w / 2, outer.centerY() - h / 2, outer.centerX() + w / 2, outer.centerY() + h / 2)
}

/**
 * The crop frame over the image, centred in this box at [aspectRatio]. Each change of the frame
 * goes to [onChange] as (old, new, updateMatrix): with updateMatrix the frame has settled (or is
 * being dragged) and the image stays; without it the frame is moving to its centred place and the
 * image may follow. [clipState] gets the frame. With [dragByInside] its corners can be dragged.
 */
@Composable
fun CropFrame(
    modifier: Modifier = Modifier,
    aspectRatio: State<Float>,
    dragByInside: Boolean,
    clipState: MutableState<RectF>,
    onChange: (oldRect: RectF, newRect: RectF, updateMatrix: Boolean) -> Unit,
) {
    var size by remember { mutableStateOf(IntSize.Zero) }
    val frameState = remember { mutableStateOf(RectF()) }
    // Keeps the latest onChange so running animations and drags call the current callback.
    val onChangeState by rememberUpdatedState(onChange)
    val scope = rememberCoroutineScope()

    fun setFrame(newRect: RectF, updateMatrix: Boolean) {
        // Captured before the overwrite, so onChange receives the previous rect as old.
        val old = frameState.value
        frameState.value = newRect
        clipState.value = newRect
        onChangeState(old, newRect, updateMatrix)
    }

    // moves the frame to the centred place of [ratio]; the first frame is set at once
    suspend fun settle(ratio: Float) {
        // There is nothing to fit before the box is measured. !(ratio > 0) also rejects NaN, for
        // example a 0/0 ratio.
        if (size == IntSize.Zero || !(ratio > 0f)) return
        val outer = RectF(0f, 0f, size.width.toFloat(), size.height.toFloat()).apply { inset(padding, padding) }
        val target = centeredRectForRatio(outer, ratio)
        val from = RectF(frameState.value)
        // An empty first frame, or one already in place, skips the animation and jumps to the
        // target.
        if (!from.isEmpty && from != target) {
            // Each edge moves linearly from its old to its new position as t goes from 0 to 1.
            animate(0f, 1f) { t, _ ->
                setFrame(
                    RectF(
                        from.left + (target.left - from.left) * t, from.top + (target.top - from.top) * t,
                        from.right + (target.right - from.right) * t, from.bottom + (target.bottom - from.bottom) * t
                    ), updateMatrix = false
                )
            }
        }
        // The final rect is sent with updateMatrix true, marking the frame as settled.
        setFrame(target, updateMatrix = true)
    }

    // Keyed on size and ratio, so a change of either cancels any running settle and starts a new
    // one.
    LaunchedEffect(size, aspectRatio.value) {
        settle(aspectRatio.value)
    }

    Box(modifier.onSizeChanged { size = it }) {
        Canvas(Modifier.fillMaxSize()) {
            val r = frameState.value
            if (!r.isEmpty) {
                drawRect(Color.White, Offset(r.left, r.top), Size(r.width(), r.height()), style = Stroke(2.dp.toPx()))
            }
        }
        if (dragByInside && !frameState.value.isEmpty) {
            // Handles are 32 dp squares centred on the frame's corners.
            val handle = with(LocalDensity.current) { 32.dp.toPx() }
            // No side of the frame can shrink below two handle widths.
            val minSide = handle * 2
            // each corner: which of left/top/right/bottom it moves
            listOf(true to true, false to true, false to false, true to false).forEach { (isLeft, isTop) ->
                val r = frameState.value
                val x = if (isLeft) r.left else r.right
                val y = if (isTop) r.top else r.bottom
                Box(
                    Modifier
                        .offset { IntOffset((x - handle / 2).roundToInt(), (y - handle / 2).roundToInt()) }
                        .size(32.dp)
                        .pointerInput(isLeft, isTop) {
                            // When the drag ends, the frame re-centres at the ratio the user
                            // dragged it to.
                            detectDragGestures(
                                onDragEnd = {
                                    val f = frameState.value
                                    scope.launch { settle(f.width() / f.height()) }
                                }
                            ) { change, drag ->
                                change.consume()
                                val f = RectF(frameState.value)
                                // Each moved edge is clamped between the box's edge and the
                                // opposite edge less minSide, so the rect never inverts.
                                if (isLeft) f.left = (f.left + drag.x).coerceIn(0f, f.right - minSide)
                                else f.right = (f.right + drag.x).coerceIn(f.left + minSide, size.width.toFloat())
                                if (isTop) f.top = (f.top + drag.y).coerceIn(0f, f.bottom - minSide)
                                else f.bottom = (f.bottom + drag.y).coerceIn(f.top + minSide, size.height.toFloat())
                                // Drag steps are reported as settled, so the image keeps its place
                                // while the frame moves.
                                setFrame(f, updateMatrix = true)
                            }
                        }
                )
            }
        }
    }
}
