/*
 * Lets the user pick several photos or videos from a gallery grid, with every choice held in one
 * MultiPhotosWrapper. SelectMultiplePhotosScreen hands click, selection-check and per-cell overlay
 * lambdas to SelectPhotoScreenExt; clicks go to the wrapper's chooseUri, and cells the wrapper
 * knows get a numbered badge from SelectedPhotoIndicatorDecorator. Once selectedCount is above
 * zero, SelectedContainer appears at the bottom with the count, a thumbnail strip with remove
 * buttons and a done button that passes the same wrapper to onDone. The grid badges, the strip and
 * the count all read that one shared wrapper.
 */
package com.garlero.gallerycompose.multi

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garlero.gallerycompose.R
import com.garlero.gallerycompose.SelectGalleryMediaMode
import com.garlero.gallerycompose.SelectPhotoScreenExt
import com.ixnerex.commonandroid.ui.components.PhotoItem

/**
 *  support select multiple photos
 *  @param maxCount max count of files
 *  @param selectedPhotos give files for state control from side
 *  @param mode define media sources for show
 *  @param dropAnyChecked resets all selection
 *  @param onDone receives [MultiPhotosWrapper] with files state when the done button is clicked
 */

@Composable
fun SelectMultiplePhotosScreen(
    modifier: Modifier = Modifier,
    maxCount: Int,
    mode: SelectGalleryMediaMode = SelectGalleryMediaMode.ALL,
    dropAnyChecked: MutableState<Boolean> = remember {mutableStateOf(false)},
    selectedPhotos: MultiPhotosWrapper = remember { MultiPhotosWrapper(maxCount) },
    onDone: (MultiPhotosWrapper) -> Unit
) {
    Box(modifier = modifier) {
        // Remembered once, so later recompositions reuse this derived object; its value drives
        // both the compact FAB flag and whether the bottom panel is shown.
        val anyChecked = remember {
            derivedStateOf { selectedPhotos.selectedCount > 0 }
        }

        SelectPhotoScreenExt(
            onPhotoClick = { uri ,isVideo->
                if(selectedPhotos.selectedCount <= selectedPhotos.list.size) {
                    // Runs only while selectedCount <= list.size. For example, with a list of size
                    // 3 and 3 chosen, the call still runs, so what happens to a further pick is
                    // decided inside chooseUri.
                    selectedPhotos.chooseUri(uri,isVideo)
                }
            },
            content = {  uri ->
                if(selectedPhotos.indexOf(uri) > -1) {
                    // The badge number is the position in the wrapper plus one, so the first
                    // chosen item shows 1. After a removal the numbers follow the wrapper's new
                    // order.
                    SelectedPhotoIndicatorDecorator(
                        Modifier.padding(start = 6.dp, top = 6.dp),
                        selectedPhotos.indexOf(uri) + 1
                    )
                }
            },

            isSelected = { selectedPhotos.indexOf(it) > -1 },
            compactFab = anyChecked.value,
            mode = mode,
            isMultiple = true,
        )
        // The panel leaves the composition as soon as the count drops back to zero, for example
        // after the last item is removed from the strip.
        if (anyChecked.value) {
            // The lambda passes the screen's own wrapper, so the caller gets back either the
            // object it supplied or the remembered default.
            SelectedContainer(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
                selectedPhotos = selectedPhotos,
                onDone = { onDone(selectedPhotos) }
            )
        }
    }
}

/**
 * The bottom panel stacks a Column and a FloatingActionButton in one Box. The column's 24dp top
 * padding puts its surface background below the top of the 48dp button, so the button straddles
 * the panel's upper edge by half.
 */
@Composable
private fun SelectedContainer(
    modifier: Modifier = Modifier,
    selectedPhotos: MultiPhotosWrapper,
    onDone: () -> Unit
) {
    Box(
        modifier = modifier,

    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp)
                .background(
                    color = MaterialTheme.colors.surface,
                )
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // list.size is the length of the wrapper's list, the same list the strip below
            // iterates.
            Text("Files selected ${selectedPhotos.selectedCount} of ${selectedPhotos.list.size}")
            Spacer(modifier = Modifier.height(8.dp))
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Every list entry gets a cell, including entries whose uri is Uri.EMPTY, which
                // are shown without a remove icon.
                items(selectedPhotos.list) {
                    Box {
                        // The 8dp top and end padding leaves room for the 16dp clear icon aligned
                        // to the outer Box's TopEnd, so the icon overlaps the thumbnail's corner.
                        Box(
                            modifier = Modifier
                                .padding(
                                    top = 8.dp,
                                    end = 8.dp
                                )
                        ) {
                            // aspectRatio is width over height, so a 50dp width at 0.75 gives a
                            // height of about 66.7dp. The no-op showDelete leaves removal to the
                            // icon below.
                            PhotoItem(
                                modifier = Modifier
                                    .width(50.dp)
                                    .aspectRatio(0.75f)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(MaterialTheme.colors.background),
                                uri = it.uri,
                                showDelete = {}
                            )
                        }
                        // Entries with an empty uri are skipped here, so they have no way to be
                        // removed from the strip.
                        if (it.uri != Uri.EMPTY) {
                            Icon(
                                imageVector = Icons.Default.Clear,
                                contentDescription = "Localized description",
                                tint = MaterialTheme.colors.onPrimary,
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .size(16.dp)
                                    .clip(CircleShape)
                                    .background(MaterialTheme.colors.primary)
                                    .clickable {
                                        // Removal goes through the wrapper by uri, which also
                                        // changes the grid badges and the count text, since they
                                        // read the same object.
                                        selectedPhotos.remove(it.uri)
                                    }
                            )
                        }
                    }
                }
            }
        }
        // Declared after the Column, so it is drawn above the panel at the Box's TopEnd, 16dp in
        // from the right edge.
        FloatingActionButton(
            onClick = onDone,
            backgroundColor = MaterialTheme.colors.primary,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = 16.dp)
                .size(48.dp),
        ) {
            Icon(
                painterResource(id = R.drawable.doneicon),
                contentDescription = stringResource(R.string.done_icon_description)
            )
        }
    }
}

/**
 * Defined as a BoxScope extension so that align(Alignment.TopEnd) can be called. It builds the
 * same button as the one inside SelectedContainer.
 */
@Composable
private fun BoxScope.DoneButton(
    onDone: () -> Unit,
) {
    FloatingActionButton(
        onClick = onDone,
        backgroundColor = MaterialTheme.colors.primary,
        modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(end = 16.dp)
            .size(48.dp),
    ) {
        Icon(
            painterResource(id = R.drawable.doneicon),
            contentDescription = stringResource(R.string.done_icon_description)
        )
    }
}

//    ##############  <-- indicator decorator  ################

@Composable
fun SelectedPhotoIndicatorDecorator(
    modifier: Modifier = Modifier,
    number: Int
) {
    // An 18dp box with 9dp corner radius clips to a circle, which gives a round white badge with
    // the number centred in black 10sp text.
    Box(
        modifier = modifier
            .size(18.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(Color.White)
    ) {
        Text(
            "${number}",
            modifier = Modifier.align(Alignment.Center),
            color = Color.Black,
            fontSize = 10.sp
        )
    }
}

//########### indicator decorator -->
