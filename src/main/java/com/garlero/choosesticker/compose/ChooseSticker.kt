/*
 * Compose screen for StickerChooseViewModel. It collects the query, results, failure flag and
 * current download as state and redraws on each change. Typing goes to setQuery, which schedules a
 * delayed search. A failure replaces the grid with a retry button that searches at once. While a
 * GIF downloads, no cell takes taps and that GIF's border turns to the disabled colour. On success
 * the ViewModel passes the file path to onGif.
 */
package com.garlero.choosesticker.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import com.garlero.choosesticker.StickerChooseViewModel

/**
 * The GIF chooser: a search field over a grid of GIFs; a tap downloads the GIF and gives its file
 * path to [onGif]. A failed search or download offers a retry.
 */
@Composable
fun ChooseSticker(onGif: (filePath: String) -> Unit) {
    // hiltViewModel ties the ViewModel to the current ViewModelStoreOwner, so query and results
    // outlive recomposition.
    val vm: StickerChooseViewModel = hiltViewModel()
    // Colours come from LocalGiphyAttributes as provided by an ancestor.
    val attributes = LocalGiphyAttributes.current
    val query by vm.query.collectAsState()
    val gifs by vm.gifs.collectAsState()
    val failed by vm.failed.collectAsState()
    val downloading by vm.downloading.collectAsState()
    val context = LocalContext.current
    // Keyed on context, so the loader with GifDecoder is built once per context rather than on
    // every recomposition. GifDecoder lets the previews animate.
    val imageLoader = remember(context) {
        ImageLoader.Builder(context).components { add(GifDecoder.Factory()) }.build()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(attributes.backgroundColor)
            .systemBarsPadding()
    ) {
        // The field shows each keystroke at once because setQuery updates query immediately. The
        // search itself waits out its delay.
        OutlinedTextField(
            value = query,
            onValueChange = vm::setQuery,
            placeholder = { Text(stringResource(com.ixnerex.localize.R.string.search_hint)) },
            singleLine = true,
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
        )
        // While failed is true the results are hidden. The flag clears when a search starts, so a
        // retry brings the grid back.
        if (failed) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Searches with no delay, unlike typing.
                Button(onClick = { vm.search() }) {
                    Text(stringResource(com.giphy.sdk.ui.R.string.gph_retry))
                }
            }
        } else {
            // Three fixed columns of square cells with 8dp gaps.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                contentPadding = PaddingValues(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Keyed by GIF id, so cells keep their identity as results change. Ids must be
                // unique within one list. clickable is off for every cell while downloading is
                // non-null, which matches choose() ignoring calls during a download.
                items(gifs, key = { it.id }) { gif ->
                    AsyncImage(
                        model = gif.previewUrl,
                        imageLoader = imageLoader,
                        contentDescription = gif.title,
                        modifier = Modifier
                            .aspectRatio(1f)
                            .border(2.dp, if (gif == downloading) attributes.disabledColor else attributes.enabledColor)
                            .clickable(enabled = downloading == null) { vm.choose(gif, onGif) }
                    )
                }
            }
        }
    }
}
