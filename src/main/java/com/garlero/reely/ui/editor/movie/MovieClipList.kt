/*
 * Shows a movie's clips as a horizontal scrolling row of tiles, optionally followed by an add-clip
 * tile. The row reads clips from MovieContext state and the selected id from a State, so a change
 * to either recomposes it. Clicks go back to the caller through callbacks.
 */
package com.garlero.reely.ui.editor.movie

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garlero.reely.ui.editor.model.MovieContext
import com.garlero.reely.ui.editor.model.ReelyClip
import com.garlero.reely.ui.editor.movie.clip.ClipItem
import com.garlero.reely.ui.editor.movie.clip.ClipItemAddClip
import com.garlero.reely.ui.theme.ReelyTheme

@Composable
fun ClipList(
    modifier: Modifier = Modifier,
    movieContext: MovieContext,
    showAddClip: Boolean = true,
    onAddClick: () -> Unit = {},
    selectedClipIdState: State<String?>,
    onClipClick: (ReelyClip) -> Unit,
) {

    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        val clipList = movieContext.clipList.value
        // Each key joins id, uri and duration, so a clip with a new uri or duration gets a new key
        // and is treated as a fresh item.
        items(clipList.size, { clipList[it].let { "${it.id}_${it.uri}_${it.duration}" } }) {
            clipList[it].let {
                // A tile is highlighted only when its id equals the selected id, so a null
                // selection highlights none.
                ClipItem(it, selectedClipIdState.value == it.id, it.fixed) {
                    onClipClick(it)
                }
            }
        }
        if (showAddClip) {
            // The add tile has a constant key and comes after every clip, so it always stays last.
            item("add clip") {
                ClipItemAddClip(onAddClick)
            }
        }
    }
}


@Preview
@Composable
fun clipListPreview() {

    ReelyTheme {
        Surface {
            val movieContext = MovieContext().apply {
                addClip(ReelyClip("123", Uri.EMPTY, duration = 1F))
                addClip(ReelyClip(uri = Uri.EMPTY, duration = 1F))
            }
            // Selecting "123" shows the first preview clip as selected.
            val selectedClipId = remember {
                mutableStateOf("123")
            }
            ClipList(
                movieContext = movieContext,
                selectedClipIdState = selectedClipId,
                onClipClick = {}
            )
        }
    }

}
