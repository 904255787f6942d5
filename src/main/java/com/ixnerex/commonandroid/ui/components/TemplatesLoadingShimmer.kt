/*
 * Fills a fixed, non-scrollable grid with a given number of rounded boxes that always show an
 * animated shimmer placeholder. They match the cell spacing and portrait proportions of a
 * catalogue grid, so the screen keeps its layout while real items load.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer

/** Shimmering placeholder cells in the grid shape of a catalogue, while it loads. */
@Composable
fun TemplatesLoadingShimmer(modifier: Modifier = Modifier, columns: GridCells, count: Int = 12) {
    // Scrolling is disabled so the placeholder cannot be dragged; cells beyond the viewport are
    // not composed.
    LazyVerticalGrid(
        columns = columns,
        modifier = modifier,
        contentPadding = PaddingValues(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        userScrollEnabled = false
    ) {
        // Each cell is sized by the grid column width: with aspectRatio 0.75, a 120dp-wide cell is
        // 160dp tall. With count 0 the grid is empty.
        items(count) {
            Box(
                Modifier
                    .aspectRatio(0.75f)
                    .placeholder(
                        visible = true,
                        color = MaterialTheme.colors.surface,
                        shape = RoundedCornerShape(12.dp),
                        highlight = PlaceholderHighlight.shimmer(MaterialTheme.colors.onSurface.copy(alpha = 0.1f))
                    )
            )
        }
    }
}
