/*
 * Draws the tiles of the movie editor's clip strip: a plain add tile that only reports taps, and a
 * clip tile that layers a Coil thumbnail, an optional dark overlay, the duration label and an edit
 * icon for the selected clip. The clip tile reads the uri, type, config start time and duration
 * from ReelyClip. For video clips it asks Coil for one frame at the clip's start offset.
 * Selection, dimming and taps are owned by the caller; the tile itself keeps only the remembered
 * cache key and image request.
 */
package com.garlero.reely.ui.editor.movie.clip

import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import coil.request.videoFrameMillis
import coil.request.videoFrameOption
import coil.size.Size
import com.garlero.reely.R
import com.garlero.reely.ui.editor.model.ReelyClip
import com.garlero.reely.ui.theme.ReelyTheme

/**
 * Uses the same 48 by 66 dp size and 8 dp corners as ClipItem, so it lines up with the clip tiles
 * in a row.
 */
@Composable
fun ClipItemAddClip(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(48.dp, 66.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colors.surface, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_plus),
            contentDescription = "Add", modifier = Modifier.align(Alignment.Center)
        )
    }
}

@Composable
fun ClipItem(
    clip: ReelyClip,
    isSelected: Boolean,
    dimmed: Boolean,
    onClick: () -> Unit,
) {
    // Modifier order matters here: clip comes before clickable so the tap ripple stays inside the
    // rounded corners. The border is always drawn and is only transparent when unselected, so
    // selecting a clip never changes its layout size.
    Box(
        modifier = Modifier
            .size(48.dp, 66.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colors.surface)
            .border(
                (0.5).dp,
                if (isSelected) MaterialTheme.colors.primary else Color.Transparent,
                RoundedCornerShape(8.dp)
            )
            .clickable(onClick = onClick)
    ) {
        val mediaUrl: Uri = clip.uri
        // Non-video configs use offset 0, and a negative start time is clamped to 0 so the frame
        // request never gets a negative timestamp. Read on each composition: a trim changes the
        // start time in place.
        val offsetMs: Long =
            ((clip.config as? ReelyClip.Config.VideoConfig)?.startTimeMs ?: 0L).coerceAtLeast(0L)

        // The offset is appended to the URI text after a separator, so two clips of one video
        // starting at 0 and 1500 ms get separate cache entries instead of sharing one thumbnail.
        val cacheKey = remember(mediaUrl, offsetMs) { "${mediaUrl}_$offsetMs" }
        val context = LocalContext.current
        // The request is rebuilt only when the sum of the URI hash and the offset changes. For
        // example, a trim that moves the start time from 0 to 1500 ms raises the sum by 1500 and
        // produces a new request. The context is the one captured in the composition where the
        // request was built.
        val request = remember(mediaUrl.hashCode() + offsetMs) {
            ImageRequest.Builder(context)
                .data(mediaUrl)
                .let {
                    // Only VIDEO clips get the video frame decoder. OPTION_CLOSEST asks
                    // MediaMetadataRetriever for the frame nearest offsetMs rather than the
                    // nearest sync frame. Other types fall through to Coil's default decoding. In
                    // both cases the decode is bounded to 200 by 200 pixels.
                    if (clip.type == ReelyClip.Type.VIDEO) it
                        .decoderFactory(VideoFrameDecoder.Factory())
                        .videoFrameMillis(offsetMs)
                        .videoFrameOption(MediaMetadataRetriever.OPTION_CLOSEST)
                    else it
                }
                .placeholder(com.garlero.chooselogo.R.drawable.placeholder)
                .size(Size(200, 200))
                .crossfade(true)
                .diskCacheKey(cacheKey)
                .memoryCacheKey(cacheKey)
                .build()
        }

        // Drawn first so the overlays below paint on top of it. Crop fills the whole tile and cuts
        // off the edges of frames whose aspect ratio differs.
        AsyncImage(
            model = request,
            contentDescription = "mediaUrl",
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )

        // Covers the thumbnail with 70 percent black when the caller marks this clip as dimmed.
        if (dimmed)
            Spacer(
                Modifier
                    .matchParentSize()
                    .background(Color.Black.copy(alpha = .7f))
            )

        // When selected, the Column adds its own 70 percent black layer. If dimmed is also true,
        // the two layers stack and the tile gets darker still.
        Column(
            modifier = Modifier
                .matchParentSize()
                .let {
                    if (isSelected)
                        it.background(Color.Black.copy(alpha = .7f))
                    else it
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Formats with one decimal and a minimum width of three, so 3.0f shows "3.0" and 12.4f
            // shows "12.4". The default locale is used, so the decimal separator may be a comma.
            Text(
                text = "%3.1f".format(clip.duration), style = MaterialTheme.typography.body2.copy(
                    fontWeight = FontWeight.Bold,
                ),
            )
            // The edit icon appears only on the selected tile, below the duration text.
            if (isSelected) {
                Icon(
                    painter = painterResource(id = com.garlero.resources.R.drawable.ic_edit),
                    contentDescription = "ic_edit"
                )
            }
        }
    }
}

/**
 * Renders all four combinations of selected and dimmed, each with an empty URI, zero duration and
 * a start time of 0.
 */
@Preview
@Composable
private fun Preview() {
    ReelyTheme {
        Column {
            Row {
                ClipItem(
                    clip = ReelyClip(
                        uri = Uri.EMPTY,
                        type = ReelyClip.Type.VIDEO,
                        duration = 0f,
                        config = ReelyClip.Config.VideoConfig(0)
                    ), isSelected = false, dimmed = true, onClick = {}
                )
                ClipItem(
                    clip = ReelyClip(
                        uri = Uri.EMPTY,
                        type = ReelyClip.Type.VIDEO,
                        duration = 0f,
                        config = ReelyClip.Config.VideoConfig(0)
                    ), isSelected = false, dimmed = false, onClick = {}
                )
            }
            Row {
                ClipItem(
                    clip = ReelyClip(
                        uri = Uri.EMPTY,
                        type = ReelyClip.Type.VIDEO,
                        duration = 0f,
                        config = ReelyClip.Config.VideoConfig(0)
                    ), isSelected = true, dimmed = true, onClick = {}
                )
                ClipItem(
                    clip = ReelyClip(
                        uri = Uri.EMPTY,
                        type = ReelyClip.Type.VIDEO,
                        duration = 0f,
                        config = ReelyClip.Config.VideoConfig(0)
                    ), isSelected = true, dimmed = false, onClick = {}
                )
            }
        }
    }
}
