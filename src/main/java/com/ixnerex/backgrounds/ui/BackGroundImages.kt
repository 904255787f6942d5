/*
 * Shows the background catalogue from BackgroundVm as a three-column grid. Each collection adds a
 * full-width header row, followed by its images as 3:4 tiles. The lock state is worked out once
 * per collection and decides both the lock badges and where a tap goes. The grid starts empty and
 * fills when the view model's state gets its first list.
 */
package com.ixnerex.backgrounds.ui

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixnerex.commonandroid.ui.components.ImageAction
import com.ixnerex.commonandroid.ui.components.PhotoItem

/**
 * The background collections, each under its title. A premium collection is locked unless
 * [isOpened] (the user is premium): its images show a lock, and a tap on one goes to [goPlans].
 * A tap on an open image gives (SELECT, its url, whether it is white).
 */
@Composable
fun BackGroundImages(
    onAction: (ImageAction, String, Boolean) -> Unit,
    isOpened: Boolean,
    goPlans: (() -> Unit)?,
) {
    // The view model, and with it the repository collection it starts, is created on first
    // composition under the current owner and reused on recomposition.
    val vm: BackgroundVm = hiltViewModel()
    // The initial value is the view model's empty list, so nothing shows until the database emits.
    val collections by vm.collections.collectAsState()
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 4.dp, end = 4.dp, bottom = 96.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Keys must be unique across the whole grid. Header keys are prefixed strings, for example
        // "collection_5", and image keys are image ids, which are primary keys and so do not
        // repeat across collections.
        collections.forEach { collection ->
            val locked = collection.entity.premium && !isOpened
            // maxLineSpan makes the header fill its row, so each collection's images start on a
            // new line.
            item(key = "collection_${collection.entity.id}", span = { GridItemSpan(maxLineSpan) }) {
                Row(Modifier.padding(horizontal = 4.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(collection.entity.title, fontWeight = FontWeight.Bold)
                    // The header lock has no content description; the tile badges carry the
                    // "Locked" label.
                    if (locked) Icon(Icons.Filled.Lock, contentDescription = null, modifier = Modifier.padding(start = 4.dp).size(16.dp))
                }
            }
            items(collection.images, key = { it.id }) { image ->
                Box(
                    Modifier
                        .aspectRatio(0.75f)
                        .clip(RoundedCornerShape(6.dp))
                        .clickable {
                            // If goPlans is null, a locked tile does nothing. An open tile reports
                            // its full url, not its thumbnail.
                            if (locked) goPlans?.invoke() else onAction(ImageAction.SELECT, image.url, image.isWhite)
                        }
                ) {
                    // The grid loads only the thumbnail.
                    PhotoItem(Modifier.matchParentSize(), Uri.parse(image.thumbUrl))
                    if (locked) {
                        // The badge is a 20dp circle in the primary colour, inset 4dp from the
                        // top-right corner, and its 3dp inner padding leaves a 14dp icon.
                        Icon(
                            Icons.Filled.Lock,
                            contentDescription = "Locked",
                            tint = Color.White,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(4.dp)
                                .size(20.dp)
                                .background(MaterialTheme.colors.primary, CircleShape)
                                .padding(3.dp)
                        )
                    }
                }
            }
        }
    }
}
