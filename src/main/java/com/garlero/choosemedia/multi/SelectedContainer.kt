/*
 * Draws the tray of a multi-selection from a MultiItemsWrapper. The tray has a count line, a
 * horizontal row with one thumbnail per slot of items.list, and a confirm button laid over its
 * top-right corner. Each thumbnail is chosen by the slot's MediaResource. A Color fills a plain
 * box. Every other resource goes to PhotoItem with a Uri from previewUri. A slot whose key differs
 * from MultiItemsWrapper.emptyKey gets a remove icon that calls items.remove with that key, and
 * empty slots get none.
 */
package com.garlero.choosemedia.multi

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garlero.choosemedia.ui.MediaResource
import com.garlero.gallerycompose.multi.SelectedPhotoIndicatorDecorator
import com.ixnerex.commonandroid.ui.components.PhotoItem

/** The numbered badge of a picked item (numbers start at 1). */
@Composable
fun selectedDecorator(index: Int) {
    // Insets the badge 6dp from the top and start of the item it decorates.
    SelectedPhotoIndicatorDecorator(Modifier.padding(start = 6.dp, top = 6.dp), index)
}

/**
 * The tray of a multi-selection: "Files selected x of y", a thumbnail per slot (picked ones can be
 * removed) and the confirm button.
 */
@Composable
fun SelectedContainer(
    modifier: Modifier = Modifier,
    items: MultiItemsWrapper,
    onToCollage: () -> Unit,
) {
    // The Box lets the button overlap the column. The column starts 24dp down, and the 48dp button
    // sits at the top end, so half of it rises above the tray's coloured edge.
    Box(modifier = modifier) {
        // The top padding comes before background, so those 24dp stay transparent. The 16dp
        // padding after it lies inside the coloured area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp)
                .background(MaterialTheme.colors.surface)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both numbers come from the wrapper. For example, two picks in five slots reads
            // "Files selected 2 of 5".
            Text("Files selected ${items.selectedCount} of ${items.count}")
            Spacer(modifier = Modifier.height(8.dp))
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Thumbnails follow the order of items.list, empty slots included.
                items(items.list) { item ->
                    Box {
                        // The 8dp top and end padding sits outside the 50dp width. The remove icon
                        // aligned at TopEnd therefore sits in that margin over the thumbnail's
                        // corner. At ratio 0.75 the thumbnail is 50 by about 67dp.
                        val thumbModifier = Modifier
                            .padding(top = 8.dp, end = 8.dp)
                            .width(50.dp)
                            .aspectRatio(0.75f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(MaterialTheme.colors.background)
                        // A Color slot is filled with its color value only. Empty and every other
                        // type go to PhotoItem. showDelete gets emptyUriContent, which draws
                        // nothing, so removal comes only from the icon below.
                        when (val res = item.resource) {
                            is MediaResource.Color -> Box(thumbModifier.background(Color(res.color.color)))
                            else -> PhotoItem(modifier = thumbModifier, uri = res.previewUri(), showDelete = emptyUriContent)
                        }
                        // Only picked slots can be removed. A click passes this slot's key to
                        // items.remove, and the row follows whatever list the wrapper then holds.
                        if (item.key != MultiItemsWrapper.emptyKey) {
                            Icon(
                                imageVector = Icons.Default.Clear,
                                contentDescription = "Remove",
                                tint = MaterialTheme.colors.onPrimary,
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .size(16.dp)
                                    .clip(CircleShape)
                                    .background(MaterialTheme.colors.primary)
                                    .clickable { items.remove(item.key) }
                            )
                        }
                    }
                }
            }
        }
        // The button is declared after the Column, so it draws on top of it.
        FloatingActionButton(
            onClick = onToCollage,
            backgroundColor = MaterialTheme.colors.primary,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = 16.dp)
                .size(48.dp),
        ) {
            Icon(Icons.Default.ArrowForward, contentDescription = "Confirm")
        }
    }
}

/**
 * WebResource prefers its preview uri and falls back to parsing the full-size url. Empty,
 * ListResource and Color give Uri.EMPTY.
 */
private fun MediaResource.previewUri(): Uri = when (this) {
    is MediaResource.GalleryResource -> uri
    is MediaResource.WebResource -> uri ?: Uri.parse(url)
    is MediaResource.CachedVideoUri -> uri
    is MediaResource.BackgroundUri -> uri
    else -> Uri.EMPTY
}

// Item content that draws nothing for the given uri
internal val emptyUriContent: @Composable (Uri) -> Unit = {}

@Composable
@Preview
private fun PreviewConfirmIcon() {
    // Shows the forward arrow on its own; screen readers announce contentDescription.
    Icon(Icons.Default.ArrowForward, contentDescription = "Localized description")
}

/**
 * Previews the tray at 400dp wide inside a Surface.
 */
@Composable
@Preview(widthDp = 400)
private fun PreviewContainer() {
    Surface {
        // Five empty slots, so the container previews with nothing selected.
        SelectedContainer(
            items = MultiItemsWrapper(count = 5),
            onToCollage = {}
        )
    }
}
