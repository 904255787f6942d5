/*
 * Builds filmstrip thumbnails for a video and reads its duration. Frames are pulled with
 * MediaMetadataRetriever off the main thread inside produceState, scaled to small bitmaps and laid
 * out in equal-width slots by one shared row. A state holder can carry its own frame list into
 * that same row. Any failure while reading yields no frames or a zero duration rather than an
 * error.
 */
package com.ixnerex.commonandroid.ui.components.video

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.ixnerex.commonandroid.AppDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID
import kotlin.math.ceil

/** The frame strip of a timeline: how many frames it shows and the frames loaded so far. */
class VideoTimelineState(
    val key: String = UUID.randomUUID().toString(),
    val realFrames: MutableState<Int> = mutableStateOf(0),
    val loadedFramesState: MutableState<List<Bitmap>> = mutableStateOf(emptyList()),
)

/**
 * Remembered with no keys, so each call site keeps one holder, with its own random key, across
 * recompositions.
 */
@Composable
fun rememberVideoTimelineState(): VideoTimelineState = remember { VideoTimelineState() }

/** Draws the frames of [timelineState] side by side over the whole width, each in its share of it. */
@Composable
fun EngineTimeLinePrepared(modifier: Modifier = Modifier, timelineState: VideoTimelineState) {
    FramesRow(modifier, timelineState.loadedFramesState.value)
}

@Composable
private fun FramesRow(modifier: Modifier, frames: List<Bitmap>) {
    Row(modifier = modifier) {
        frames.forEach { frame ->
            Image(
                bitmap = frame.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * The frames of the video at [uri] across a strip of width/height [aspectRatio], one 9:16 frame
 * per slot, read from the video evenly over its length.
 */
@Composable
fun VideoTimeLine(modifier: Modifier = Modifier, uri: Uri, aspectRatio: Float) {
    val context = LocalContext.current
    // Slots are 9:16, so a strip whose width/height is 5 needs 5 / 0.5625 = 8.9 frames, rounded up
    // to 9. At least one frame is always read.
    val count = ceil(aspectRatio / FRAME_RATIO).toInt().coerceAtLeast(1)
    // Reloads when the uri or the frame count changes; the empty list shows until reading
    // finishes.
    val frames = produceState(emptyList<Bitmap>(), uri, count) {
        value = withContext(AppDispatchers.imageProcessing) { readFrames(context, uri, count) }
    }
    FramesRow(modifier, frames.value)
}

/** The video's length in seconds; 0 until known, or for no video. */
@Composable
fun rememberVideoDuration(uri: Uri?, context: Context): State<Float> =
    produceState(0f, uri) {
        // Duration metadata is in milliseconds, hence the division by 1000. A missing tag or any
        // failure gives 0.
        value = if (uri == null) 0f else withContext(Dispatchers.IO) {
            runCatching {
                MediaMetadataRetriever().run {
                    try {
                        setDataSource(context, uri)
                        extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                    } finally {
                        release()
                    }
                }
            }.getOrDefault(0L) / 1000f
        }
    }

private const val FRAME_RATIO = 0.5625f

/**
 * Frames the retriever cannot return are skipped, so the list may hold fewer than count bitmaps,
 * each scaled to 90x160. Any exception gives an empty list.
 */
private fun readFrames(context: Context, uri: Uri, count: Int): List<Bitmap> = runCatching {
    MediaMetadataRetriever().run {
        try {
            setDataSource(context, uri)
            // Converted to microseconds, the unit getFrameAtTime takes. Frame i is read at i/count
            // of the length, so a 10 s video with count 4 samples 0, 2.5, 5 and 7.5 s, each at the
            // nearest sync frame.
            val lengthUs = (extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L) * 1000
            (0 until count).mapNotNull { i ->
                getFrameAtTime(lengthUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    ?.let { Bitmap.createScaledBitmap(it, 90, 160, true) }
            }
        } finally {
            release()
        }
    }
}.getOrDefault(emptyList())
