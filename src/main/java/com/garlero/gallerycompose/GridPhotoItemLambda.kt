/*
 * Draws one grid cell for items[index]: a box with the given aspect ratio and rounded corners
 * holding the photo thumbnail and, for videos, a duration badge. Video cells also get the theme's
 * surface color as background. A click handler is attached only while the grid is not scrolling
 * and the filter accepts the URI. The click forwards the URI and video flag through
 * PhotoClickAction.
 */
package com.garlero.gallerycompose

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import com.ixnerex.commonandroid.ui.components.PhotoItem
import com.ixnerex.commonandroid.ui.components.VideoDurationBadge

class GridPhotoItemLambda(
    private val items: List<PhotoModel>,
    private val aspectRatio: Float,
    private val cornerRadius: Dp,
    private val state: LazyGridState,
    private val onPhotoClick: (Uri, Boolean) -> Unit,
    private val itemDecorator: (@Composable (Uri) -> Unit)?,
    private val isSelected: (Uri) -> Boolean,
    private val filter: (Uri) -> Boolean = { true },
) {
    @Composable
    operator fun invoke(lazyGridItemScope: LazyGridItemScope, index: Int) {
        val photoModel = items[index]
        var modifier = Modifier
            .aspectRatio(aspectRatio)
            .clip(RoundedCornerShape(cornerRadius))
        // The background comes after clip, so the surface color fills only the rounded shape.
        if (photoModel.isVideo) {
            modifier = modifier.background(MaterialTheme.colors.surface)
        }
        // Reading isScrollInProgress during composition recomposes the cell when scrolling starts
        // or stops, so the click handler is removed and restored along with it.
        if (!state.isScrollInProgress && filter(photoModel.fullUri)) {
            modifier = modifier.clickable(onClick = PhotoClickAction(onPhotoClick, photoModel))
        }
        Box(modifier, contentAlignment = Alignment.TopStart) {
            PhotoItem(Modifier.matchParentSize(), photoModel.fullUri, itemDecorator)
            if (photoModel.isVideo) {
                VideoDurationBadge(
                    formatDuration(photoModel.duration / 1000),
                    isSelected = isSelected(photoModel.fullUri)
                )
            }
        }
    }
}
