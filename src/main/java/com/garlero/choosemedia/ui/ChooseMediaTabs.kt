/*
 * Helpers for the chooser's tab row and its colour tab. The two suspend effects move a PagerState
 * to a tab's index in the given tabs list. mediaTypeEffect jumps to the tab stored through
 * ChooseMediaVM, and selectTabEffect animates to a requested one. Both leave the pager alone when
 * the tab is not in the list. ChipGroup maps tabs to localised labels and reports taps as
 * ChooseMediaType values, and BackgroundColors shows GradientColor.colors as tappable swatches.
 */
package com.garlero.choosemedia.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garlero.choosemedia.ChooseMediaVM
import com.garlero.engine.model.GradientColor
import com.ixnerex.localize.R
import com.ixnerex.commonandroid.ui.components.ChipGroup as ChipRow

/** Opens the tab used last time, if this chooser has it. */
internal suspend fun mediaTypeEffect(vm: ChooseMediaVM, tabs: List<ChooseMediaType>, pagerState: PagerState) {
    // Null and a tab this chooser lacks both give -1. For example, a saved COLORS with tabs
    // [GALLERY, UNSPLASH] leaves the pager where it is.
    val page = vm.lastMediaType?.let { tabs.indexOf(it) } ?: -1
    // Jumps without animation, which suits setting the starting page.
    if (page >= 0) pagerState.scrollToPage(page)
}

internal suspend fun selectTabEffect(pagerState: PagerState, tabs: List<ChooseMediaType>, type: ChooseMediaType) {
    // The page index is the tab's index, so the pager's pages must follow the order of tabs.
    val page = tabs.indexOf(type)
    if (page >= 0) pagerState.animateScrollToPage(page)
}

internal suspend fun maxAddedSnackbar(snackbarHostState: SnackbarHostState, text: String) {
    snackbarHostState.showSnackbar(text)
}

/** One chip per source tab. */
@Composable
internal fun ChipGroup(
    tabs: List<ChooseMediaType>,
    selectedTab: ChooseMediaType,
    onTabSelected: (ChooseMediaType) -> Unit,
) {
    // selected is the index in tabs, and a selectedTab missing from the list gives -1. onCheck's
    // index is mapped back through the same list.
    ChipRow(
        modifier = Modifier.padding(vertical = 8.dp),
        titles = tabs.map { stringResource(it.label) },
        selected = tabs.indexOf(selectedTab),
        onCheck = { onTabSelected(tabs[it]) },
    )
}

/**
 * The when is an expression over the enum, so it must cover every entry. A new tab will not
 * compile until it gets a label here.
 */
private val ChooseMediaType.label: Int
    get() = when (this) {
        ChooseMediaType.GALLERY -> R.string.choose_media_gallery
        ChooseMediaType.PEXELS_IMAGE -> R.string.choose_media_photos
        ChooseMediaType.PEXELS_VIDEO -> R.string.choose_media_videos
        ChooseMediaType.UNSPLASH -> R.string.choose_media_unsplash
        ChooseMediaType.COLLECTIONS -> R.string.choose_media_collections
        ChooseMediaType.COLORS -> R.string.choose_media_colors
    }

/** The colour tab: a swatch per colour and gradient of the palette. */
@Composable
internal fun BackgroundColors(onColor: (GradientColor) -> Unit) {
    // Four fixed columns with 8dp gaps. At ratio 0.75 each swatch is taller than it is wide.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each swatch fades from color at the top to toColor at the bottom. A tap hands the whole
        // GradientColor to onColor.
        items(GradientColor.colors) { color ->
            Box(
                Modifier
                    .aspectRatio(0.75f)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Brush.verticalGradient(listOf(Color(color.color), Color(color.toColor))))
                    .clickable { onColor(color) }
            )
        }
    }
}
