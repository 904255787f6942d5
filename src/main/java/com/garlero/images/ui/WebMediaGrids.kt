/*
 * Shows web photos or videos as a three-column paged grid under a search field. Each public entry
 * picks a Hilt view model and hands it to WebMediaGrid. WebMediaGrid collects that view model's
 * pager as lazy paging items and binds the field to its query. A tap goes to onAction with
 * ImageAction.SELECT, the item's url and its parsed preview uri. A spinner sits over the grid
 * while a refresh load runs.
 */
package com.garlero.images.ui

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.garlero.images.ImagesVm
import com.garlero.images.pexels.PexelsImagesVm
import com.garlero.images.pexels.PexelsVideoVm
import com.garlero.images.unsplash.UnsplashVm
import com.ixnerex.commonandroid.R
import com.ixnerex.commonandroid.ui.components.ImageAction
import com.ixnerex.commonandroid.ui.components.PhotoItem
import com.ixnerex.commonandroid.ui.components.VideoDurationBadge

/** Pexels photos; a tap gives (SELECT, full-size url, preview uri). */
@Composable
fun PexelsImages(
    defItemDecorator: @Composable (Uri) -> Unit,
    cornerRadius: Dp,
    onAction: (ImageAction, String, Uri) -> Unit,
) {
    // Photos never show the duration badge, so the selection test here is a constant false.
    WebMediaGrid(hiltViewModel<PexelsImagesVm>(), defItemDecorator, cornerRadius, { false }, onAction)
}

/** Pexels videos; a tap gives (SELECT, video file url, thumbnail uri). */
@Composable
fun PexelsVideos(
    defItemDecorator: @Composable (Uri) -> Unit,
    cornerRadius: Dp,
    isSelectedFunc: (Uri) -> Boolean,
    onAction: (ImageAction, String, Uri) -> Unit,
) {
    // Only this grid passes a real selection test, which styles the duration badge of the matching
    // thumbnail.
    WebMediaGrid(hiltViewModel<PexelsVideoVm>(), defItemDecorator, cornerRadius, isSelectedFunc, onAction)
}

/** Unsplash photos; a tap gives (SELECT, full-size url, preview uri). */
@Composable
fun UnsplashImages(
    onAction: (ImageAction, String, Uri) -> Unit,
    cornerRadius: Dp,
    defItemDecorator: @Composable (Uri) -> Unit,
) {
    // Same grid as the Pexels photos, though this entry takes its parameters in a different order.
    WebMediaGrid(hiltViewModel<UnsplashVm>(), defItemDecorator, cornerRadius, { false }, onAction)
}

/** A search field over a paged grid of [vm]'s results. */
@Composable
private fun WebMediaGrid(
    vm: ImagesVm,
    decorator: @Composable (Uri) -> Unit,
    cornerRadius: Dp,
    isSelected: (Uri) -> Boolean,
    onAction: (ImageAction, String, Uri) -> Unit,
) {
    // These paging items drive both the grid cells and the refresh spinner below.
    val items = vm.imagesPager.collectAsLazyPagingItems()
    Column(Modifier.fillMaxSize()) {
        // The field shows vm.query's value and sends every edit to setNewSearchText, so the text
        // lives in the view model rather than in local state.
        OutlinedTextField(
            value = vm.query.value,
            onValueChange = { vm.setNewSearchText(it) },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            placeholder = { Text(stringResource(R.string.search_hint)) },
            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
            singleLine = true,
        )
        // The Box lets the spinner sit centred over the grid instead of taking a row of its own.
        Box(Modifier.fillMaxSize()) {
            // Three fixed columns, with 4 dp gaps between cells and 4 dp at each side.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                contentPadding = PaddingValues(start = 4.dp, end = 4.dp, bottom = 96.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Cells are keyed by media id, so a cell keeps its identity as pages load; a null
                // item (a placeholder) renders nothing.
                items(items.itemCount, key = items.itemKey { it.id }) { index ->
                    val item = items[index] ?: return@items
                    // The same uri feeds the thumbnail, the selection test and the tap callback.
                    val preview = Uri.parse(item.previewUrl)
                    // An aspect ratio of 0.75 makes each cell three units wide for every four
                    // high, clipped to the caller's corner radius.
                    Box(
                        Modifier
                            .aspectRatio(0.75f)
                            .clip(RoundedCornerShape(cornerRadius))
                            .clickable { onAction(ImageAction.SELECT, item.url, preview) }
                    ) {
                        PhotoItem(Modifier.matchParentSize(), preview, decorator)
                        if (item.isVideo) {
                            // The duration is in seconds and is shown as minutes and zero-padded
                            // seconds: 125 gives 2:05, and 59 gives 0:59.
                            VideoDurationBadge("%d:%02d".format(item.duration / 60, item.duration % 60), isSelected = isSelected(preview))
                        }
                    }
                }
            }
            // Only a refresh shows the spinner; loading further pages leaves the grid as it is.
            if (items.loadState.refresh is LoadState.Loading) {
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            }
        }
    }
}
