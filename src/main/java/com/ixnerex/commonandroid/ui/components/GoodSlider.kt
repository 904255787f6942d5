/*
 * Wraps Material's Slider so values snap to a step and the current value shows in a bubble while
 * the thumb is pressed or dragged. Each raw move passes through snap before onValueChange, and
 * formatStep gives the bubble its text. The caller owns the value, so the slider moves only when
 * the caller feeds the snapped value back.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

/**
 * A slider over [rangeStart]..[rangeEnd] whose values snap to multiples of [step] from the start.
 * While it is held, a bubble over the thumb shows the value. Colours come from
 * [LocalSliderAppearance].
 */
@Composable
fun GoodSlider(
    modifier: Modifier = Modifier,
    rangeStart: Float,
    rangeEnd: Float,
    step: Float,
    value: Float,
    onValueChange: (Float) -> Unit,
) {
    val appearance = LocalSliderAppearance.current
    // One interaction source is shared with the Slider, so its press and drag states drive the
    // bubble.
    val interaction = remember { MutableInteractionSource() }
    val dragged by interaction.collectIsDraggedAsState()
    val pressed by interaction.collectIsPressedAsState()
    // An empty range (e.g. a duration not known yet) still draws a slider.
    val end = if (rangeEnd > rangeStart) rangeEnd else rangeStart + 1f
    BoxWithConstraints(modifier = modifier.background(appearance.backgroundColor)) {
        // An out-of-range value is clamped for display only, and the caller's value stays
        // unchanged.
        Slider(
            value = value.coerceIn(rangeStart, end),
            onValueChange = { onValueChange(snap(it, rangeStart, end, step)) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            valueRange = rangeStart..end,
            interactionSource = interaction,
            colors = SliderDefaults.colors(
                thumbColor = appearance.selectedForegroundColor,
                activeTrackColor = appearance.selectedForegroundColor,
                inactiveTrackColor = appearance.tintColor,
            )
        )
        if (dragged || pressed) {
            // The thumb travels over the width less its own 20 dp.
            val fraction = ((value - rangeStart) / (end - rangeStart)).coerceIn(0f, 1f)
            // Example: in a 300 dp box with value 25 over 0..100, fraction is 0.25 and x is 70 dp.
            // The bubble then starts 6 dp further left, at 64 dp.
            val x = (maxWidth - 20.dp) * fraction
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .offset(x = x - 6.dp)
                    .background(appearance.selectedForegroundColor, RoundedCornerShape(8.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                Text(formatStep(value, step), color = appearance.bubbleTextColor, fontSize = 11.sp)
            }
        }
    }
}

/**
 * Rounds to the nearest step counted from start, then clamps into the range, and a zero or
 * negative step passes v through. Example: with start 0 and step 0.25, v 0.6 gives 2.4 steps,
 * which rounds to 2, so the result is 0.5.
 */
internal fun snap(v: Float, start: Float, end: Float, step: Float): Float =
    if (step <= 0f) v else (start + ((v - start) / step).roundToInt() * step).coerceIn(start, end)

/** [value] with as many decimals as [step] has (1 → "12", 0.05 → "12.35"). */
internal fun formatStep(value: Float, step: Float): String {
    // A step of 0.5 gives one decimal, a step of 0.05 gives two, and a non-positive step falls
    // back to whole numbers.
    val decimals = when {
        step >= 1f || step <= 0f -> 0
        step >= 0.1f -> 1
        else -> 2
    }
    // String.format uses the default locale, so the decimal separator can be a comma.
    return if (decimals == 0) value.roundToInt().toString() else "%.${decimals}f".format(value)
}
