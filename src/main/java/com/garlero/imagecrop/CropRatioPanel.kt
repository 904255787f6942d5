/*
 * Lists the crop frame's aspect-ratio choices and draws them as a scrolling row of pill-shaped
 * buttons. The selected choice lives in a MutableState owned by the caller. Each button reads that
 * state to pick its colours, and a tap writes the button's entry into it, so the caller sees every
 * change through the same state.
 */
package com.garlero.imagecrop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlin.math.abs

/** The crop frame's ratio choices: the bitmap's own, free, or a fixed width / height. */
enum class CropRatioPanel(val title: String, val aspectRatio: Float) {
    /**
     * ORIGINAL and FREE both carry 0f, so only identity tells them apart. findClosest skips every
     * entry whose ratio is 0f, so it never returns ORIGINAL.
     */
    ORIGINAL("Original", 0f),
    FREE("Free", 0f),
    SQUARE("1:1", 1f),
    PORTRAIT_4_5("4:5", 4f / 5f),
    PORTRAIT_3_4("3:4", 3f / 4f),
    STORY("9:16", 9f / 16f),
    WIDE("16:9", 16f / 9f);

    fun isOriginal() = this == ORIGINAL

    fun isFree() = this == FREE

    /**
     * Example: for 0.8 the nearest fixed ratio is 4:5, with a gap of 0, so PORTRAIT_4_5 is
     * returned. For 0.7 the nearest is 3:4, but its gap of 0.05 exceeds 1% of 0.75 (0.0075), so
     * FREE is returned.
     */
    companion object {
        /** The fixed ratio equal (within 1%) to [ratio], or FREE, which keeps [ratio]. */
        fun findClosest(ratio: Float): CropRatioPanel =
            entries.filter { it.aspectRatio > 0f }
                .minByOrNull { abs(it.aspectRatio - ratio) }
                ?.takeIf { abs(it.aspectRatio - ratio) <= it.aspectRatio * 0.01f }
                ?: FREE
    }
}

/** One button per ratio; the selected one is highlighted. */
@Composable
fun SelectRatioButtons(modifier: Modifier = Modifier, selectedRatioState: MutableState<CropRatioPanel>) {
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
    ) {
        items(CropRatioPanel.entries) { ratio ->
            val selected = ratio == selectedRatioState.value
            // clip comes before background and clickable, so both the fill and the touch feedback
            // keep the rounded shape. padding comes last, so the whole padded pill takes taps.
            Text(
                text = ratio.title,
                color = if (selected) MaterialTheme.colors.onPrimary else MaterialTheme.colors.onSurface,
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.surface)
                    .clickable { selectedRatioState.value = ratio }
                    .padding(horizontal = 14.dp, vertical = 8.dp)
            )
        }
    }
}
