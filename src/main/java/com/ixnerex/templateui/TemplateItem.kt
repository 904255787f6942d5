/*
 * Draws one grid tile as a clipped box: a clickable content layer with up to two images and a
 * title, then a star and an offline-state mark placed over its corners. Only the title loads
 * asynchronously; it asks getFontFile for the item's font and redraws once the file arrives. Taps
 * on the star and on the remove mark go to their own callbacks, and taps elsewhere select the
 * item.
 */
package com.ixnerex.templateui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import java.io.File

/**
 * One tile of a content grid: the background and centre images of [data], its title (drawn in the
 * font [getFontFile] gives for its id, if any), the star when [isFavouriteSupported], and, when
 * [shown], its offline state: a download mark, a progress while [isDownloading], or a remove button.
 */
@Composable
fun TemplateItem(
    modifier: Modifier = Modifier,
    contentModifier: Modifier = Modifier,
    size: Size = Size.ORIGINAL,
    centerImageScale: ContentScale = ContentScale.Fit,
    bgImageScale: ContentScale = ContentScale.Crop,
    data: TemplateItemUIData,
    onTemplateSelected: (TemplateItemUIData) -> Unit = {},
    onRemoveTemplateClick: (TemplateItemUIData) -> Unit = {},
    changeStarredState: (TemplateItemUIData) -> Unit = {},
    shown: Boolean = false,
    isFavouriteSupported: Boolean = true,
    getFontFile: suspend (Int) -> File? = { _: Int -> null },
    isDownloading: Boolean = false,
) {
    val context = LocalContext.current
    // clip comes before background, so the 10% onSurface tint is drawn inside the 16 dp rounded
    // corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colors.onSurface.copy(alpha = 0.1f))
            .clickable { onTemplateSelected(data) }
    ) {
        Box(modifier = contentModifier) {
            // The background image is placed first, so the centre image and the title draw over
            // it; a null URL leaves that layer out.
            data.backgroundImgUrl?.let {
                // size defaults to Size.ORIGINAL, which asks the image loader for the
                // full-resolution image.
                Image(
                    painter = rememberAsyncImagePainter(ImageRequest.Builder(context).data(it).size(size).build()),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = bgImageScale
                )
            }
            data.centerImgUrl?.let {
                Image(
                    painter = rememberAsyncImagePainter(ImageRequest.Builder(context).data(it).size(size).build()),
                    contentDescription = data.title,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    contentScale = centerImageScale
                )
            }
            // An empty title shows no text and never calls getFontFile.
            if (data.title.isNotEmpty()) {
                // produceState starts at null, so the title first draws in the default font. A new
                // data.id restarts the lookup, and a null result keeps the default font.
                val fontFile by produceState<File?>(null, data.id) { value = getFontFile(data.id) }
                Text(
                    text = data.title,
                    fontFamily = fontFile?.let { FontFamily(Font(it)) },
                    color = Color.White,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(12.dp)
                )
            }
        }
        if (isFavouriteSupported) {
            // clickable sits before padding, so a tap in the 8 dp around the star changes the star
            // instead of selecting the tile.
            Icon(
                painter = painterResource(if (data.starred) R.drawable.ic_template_fav_active else R.drawable.ic_template_fav_inactive),
                contentDescription = "favourite",
                tint = Color.Unspecified,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clickable { changeStarredState(data) }
                    .padding(8.dp)
            )
        }
        if (shown) {
            val stateModifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(8.dp)
                .size(24.dp)
            // isDownloading wins over offlineStatus, so a tile whose data says DOWNLOADED still
            // shows progress while the flag is set.
            when {
                isDownloading -> CircularProgressIndicator(modifier = stateModifier, strokeWidth = 2.dp)
                // Only a downloaded item offers removal. The download icon has no click handler,
                // so tapping it selects the whole tile.
                data.offlineStatus == OfflineStatus.DOWNLOADED -> Icon(
                    Icons.Filled.Delete,
                    contentDescription = "remove",
                    modifier = stateModifier.clickable { onRemoveTemplateClick(data) }
                )
                else -> Icon(Icons.Filled.Download, contentDescription = "download", modifier = stateModifier)
            }
        }
    }
}
