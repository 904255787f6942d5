/*
 * Lets the user edit one video clip of a reel: its trim window, its duration and its framing, or
 * view a fixed clip read-only. VideoDuration is the entry point. It owns the trim window as two
 * fractions of the source length (leftProgress, rightProgress), plus the transform matrix, the
 * crop rect and the playback fraction, and hands these states to the player box above and the
 * controls below. For a movable clip, VideoClipContent sets up the window from the clip's config
 * once the source length is known, and the duration slider resizes it. Nothing is written back to
 * the clip until Apply, which stores the start time, matrix and rect in the clip's video config
 * and then sets its duration through the view model.
 */
package com.garlero.reely.ui.editor.duration

import android.graphics.Matrix
import android.graphics.RectF
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import coil.request.videoFrameMillis
import coil.request.videoFrameOption
import coil.size.Size
import com.garlero.choosemedia.ui.ChooseMediaType
import com.garlero.choosemedia.ui.rememberMediaChooser
import com.garlero.gallerycompose.SelectGalleryMediaMode
import com.garlero.reely.R
import com.garlero.reely.ui.components.GoodSliderWithTitle
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.garlero.reely.ui.editor.inMillis
import com.garlero.reely.ui.editor.model.ReelyClip
import com.ixnerex.commonandroid.ui.components.VideoPlayerTextured
import com.ixnerex.commonandroid.ui.components.video.TrimSlider
import com.ixnerex.commonandroid.ui.components.video.rememberVideoDuration
import com.ixnerex.localize.R as localizeR
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.UUID

private const val TAG = "VideoDuration"

/**
 * Control panel for a movable clip: a duration slider, shown only when the duration may change,
 * above a trim slider. It writes leftProgress and rightProgress, which the caller also feeds to
 * the player, so both show the same window as fractions of the video length.
 */
@Composable
fun ColumnScope.VideoClipContent(
    canChangeDuration: Boolean,
    videoDuration: State<Float>,
    durationState: MutableState<Float>,
    leftProgress: MutableState<Float>,
    rightProgress: MutableState<Float>,
    matrixState: MutableState<Matrix>,
    uri: Uri,
    clip: ReelyClip?,
    onDelete: () -> Unit = {},
    onDuplicate: () -> Unit = {},
    freeMode: Boolean = false,
    progressFraction: Float = 0f
) {
    // Keyed on Unit, the collector starts once per entry into composition and handles the current
    // length and every later change, for example from unknown to the real value. Each handled
    // value overwrites any window the user has set.
    LaunchedEffect(key1 = Unit) {
        snapshotFlow {
            videoDuration.value
        }.onEach {
            // A length of zero or less means it is not known yet. This guard also keeps the
            // divisions below from dividing by zero.
            if (it > 0) {
                // clip start is stored in milliseconds, the video duration in seconds
                leftProgress.value =
                    ((clip?.config as? ReelyClip.Config.VideoConfig)?.startTimeMs ?: 0L) / 1000f / it
                // Example: start 2000 ms, clip duration 3 s and video 10 s give left 2000 / 1000 /
                // 10 = 0.2 and right 0.2 + 3 / 10 = 0.5. The matrix state gets a new Matrix
                // holding the config's values, not the config's own object.
                rightProgress.value = leftProgress.value + (clip?.duration ?: 0f) / it
                (clip?.config as? ReelyClip.Config.VideoConfig)?.let { config ->
                    matrixState.value = Matrix().also { matrix ->
                        matrix.set(config.transformMatrix)
                    }
                }
            } else {
                // Until a positive length arrives, the window falls back to the first fifth of the
                // track, 0 to 0.2.
                leftProgress.value = 0f
                rightProgress.value = leftProgress.value + .2f
            }
        }.launchIn(this)
    }

    // Template projects hide the duration slider and its delete and duplicate buttons; the trim
    // slider below is still shown.
    if (canChangeDuration) {
        SliderWithDeleteDuplicate(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            durationState = durationState,
            onDelete = onDelete,
            onDuplicate = onDuplicate,
            showButtons = freeMode,
        ) {

            // Keyed on the state objects themselves, so the lambda is rebuilt only when a
            // different state instance is passed. It reads their current values on each call.
            val valueAwareDurationOnChange: (Float) -> Unit =
                remember(durationState, videoDuration, rightProgress, leftProgress) {
                    { durationValue ->
                        durationState.value = durationValue
                        if (videoDuration.value > 0f) {
                            val delta = (rightProgress.value - leftProgress.value)

                            // The window is as long as the chosen duration, as when it is set up
                            // above. Example: a 10 s video and duration 2 give a width of 2 / 10
                            // = 0.2.
                            val clipDeltaRate = durationValue / (videoDuration.value)
                            // If the window would run past the end, it is pinned to the end and
                            // the left edge moves back. Example: video 10 s, left 0.9, duration 2
                            // give 0.9 + 0.2 = 1.1 > 1, so right becomes 1 and left becomes 0.8.
                            // Otherwise only the right edge moves.
                            if (leftProgress.value + clipDeltaRate > 1.0) {
                                rightProgress.value = 1f
                                leftProgress.value = 1f - clipDeltaRate
                            } else {
                                rightProgress.value = leftProgress.value + clipDeltaRate
                            }
                        }

                    }
                }

            // Reading videoDuration.value and durationState.value here makes the slider recompose
            // when either changes; user changes come back only through the callback above.
            GoodSliderWithTitle(
                Modifier.weight(1f),
                0.1f,
                videoDuration.value,
                0.05f,
                durationState.value,
                stringResource(id = localizeR.string.tool_mode_duration),
                valueAwareDurationOnChange,
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
    }
    // TrimSlider gets the same mutable edge states, so a drag on it changes the window that the
    // player box is given. progressFraction is passed through as the caller computed it.
    TrimSlider(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        model = uri,
        videoPlayer = true,
        start = leftProgress,
        end = rightProgress,
        progressFraction = progressFraction
    )
}

/**
 * Player area for a movable clip: a box held to a 9:16 portrait ratio (0.5625), fitted to the
 * height first, rounded and filled with the surface colour. The player's start and end are the
 * trim fractions times the length in milliseconds, e.g. 10 × 0.2 × 1000 = 2000 ms and 10 × 0.5 ×
 * 1000 = 5000 ms. While the length is still 0, both come out as 0.
 */
@Composable
fun ColumnScope.VideoCropContainer(
    uri: Uri,
    videoDuration: State<Float>,
    leftProgress: State<Float>,
    rightProgress: State<Float>,
    matrixState: MutableState<Matrix>,
    rectState: MutableState<RectF>,
    onProgressChange: (Float) -> Unit = {}
) {
    Box(
        modifier = Modifier
            .weight(1f)
            .padding(16.dp)
            .aspectRatio(ratio = 0.5625f, matchHeightConstraintsFirst = true)
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colors.surface),
        contentAlignment = Alignment.TopStart
    ) {
        VideoPlayerTextured(
            modifier = Modifier
                .fillMaxWidth(),
            uri = uri,
            startTimeMs = (videoDuration.value * leftProgress.value * 1000f).toLong(),
            endTimeMs = (videoDuration.value * rightProgress.value * 1000f).toLong(),
            matrixState = matrixState,
            rectState = rectState,
            onProgressChange = onProgressChange
        )
    }
}


/**
 * Same frame as VideoCropContainer, but for a fixed clip: start and end arrive as milliseconds
 * from the caller, and the player is given locked = true.
 */
@Composable
fun ColumnScope.FixedVideoCropContainer(
    uri: Uri,
    matrixState: MutableState<Matrix>,
    rectState: MutableState<RectF>,
    startMs: Long,
    endMs: Long,
) {
    Box(
        modifier = Modifier
            .weight(1f)
            .padding(16.dp)
            .aspectRatio(ratio = 0.5625f, matchHeightConstraintsFirst = true)
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colors.surface),
        contentAlignment = Alignment.TopStart
    ) {
        VideoPlayerTextured(
            modifier = Modifier
                .fillMaxWidth(),
            uri = uri,
            startTimeMs = startMs,
            endTimeMs = endMs,
            matrixState = matrixState,
            rectState = rectState,
            locked = true
        )
    }
}

/**
 * Screen entry point. It picks the fixed or movable layout from clip.fixed, creates the shared
 * editing states and commits them on Apply. durationState belongs to the caller and is written
 * directly by the slider.
 */
@Composable
fun VideoDuration(
    editorVM: ReelyEditorVM,
    onBack: () -> Unit,
    clip: ReelyClip?,
    durationState: MutableState<Float>
) {
    // A template project both locks the duration and shows the panel title.
    val templateProject = editorVM.isTemplateProject()

    val canChangeDuration = !templateProject

    // Free mode decides whether the slider row shows the delete and duplicate buttons.
    val freeMode = editorVM.isInFreeMode.collectAsState()

    val uri = clip?.uri


    val context = LocalContext.current
    val videoDuration = rememberVideoDuration(uri = uri, context = context)
    // These edges, 0.6 and 0.8, are only starting values. VideoClipContent's collector replaces
    // them with the clip's window, or with 0 and 0.2 while the length is unknown.
    val leftProgress = remember { mutableStateOf(.6f) }
    val rightProgress = remember { mutableStateOf(.8f) }
    val matrixState = remember { mutableStateOf(Matrix()) }
    val matrixRectState = remember { mutableStateOf(RectF()) }
    // Holds the last value the player reports through onProgressChange. It is scaled by the window
    // width before the trim slider gets it.
    val progressFraction = remember { mutableStateOf(0f) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // With a null clip or uri no player is shown, but the bottom panel still is.
        clip?.uri?.let { clipUri ->
            if (clip.fixed) {
                // The ends of the movie's time range for this clip are converted with inMillis for
                // the locked player.
                val timeRange = editorVM.movieContext.timeRangeOf(clip.id)
                FixedVideoCropContainer(
                    uri = clipUri,
                    matrixState = matrixState,
                    rectState = matrixRectState,
                    startMs = timeRange.first.inMillis(),
                    endMs = timeRange.second.inMillis()
                )
            } else {
                // Remembered, so the player gets the same lambda instance on every recomposition.
                val onProgressChange = remember {
                    { value: Float ->
                        progressFraction.value = value
                    }
                }
                VideoCropContainer(
                    uri = clipUri,
                    videoDuration = videoDuration,
                    leftProgress = leftProgress,
                    rightProgress = rightProgress,
                    matrixState = matrixState,
                    rectState = matrixRectState,
                    onProgressChange = onProgressChange
                )
            }
        }

        val mediaChooser = rememberMediaChooser()

        // The replace-media action is shown only for a null or non-fixed clip, while the lock icon
        // is chosen only for a fixed one.
        val centerLock = clip == null || !clip.fixed
        val lockResource = if (clip != null && clip.fixed) R.drawable.ic_lock else null

        // onEdit opens a chooser limited to videos from the gallery or Pexels; the picked resource
        // replaces the clip's resource through the view model.
        EditBottomPanel(
            showTitle = templateProject,
            title = "Edit",
            onBack = onBack,
            onEdit = {
                mediaChooser.selectResource(
                    galleryMediaMode = SelectGalleryMediaMode.VIDEO,
                    sources = listOf(ChooseMediaType.GALLERY, ChooseMediaType.PEXELS_VIDEO)
                ) { resource ->
                    clip?.let { editorVM.changeClipResource(it, resource) }
                }
            },
            editIcon = lockResource,
            onApply = {
                if ((clip == null || !clip.fixed) && clip != null) {
                    (clip.config as? ReelyClip.Config.VideoConfig)?.let { config ->
                        config.startTimeMs = (videoDuration.value * leftProgress.value * 1000f).toLong()
                        // The start time is taken from the left edge, e.g. 10 × 0.2 × 1000 = 2000
                        // ms. Matrix.set and the new RectF copy the values into the config's
                        // existing objects, so later edits to the on-screen states do not reach
                        // the saved config.
                        config.transformMatrix.set(matrixState.value)
                        config.matrixRect.set(RectF(matrixRectState.value))
                    }
                    // This branch runs only for a non-null, non-fixed clip, and the duration is
                    // set after the config is updated. Fixed or null clips just go back.
                    editorVM.setClipDuration(clip, durationState.value)
                }
                onBack()
            },
            showEdit = centerLock
        ) {
            if (clip != null && clip.fixed) {
                VideoFixedClipContent(clip, editorVM)
            } else {
                // Delete and duplicate both leave the screen after the change; the duplicate is a
                // copy with a fresh random UUID as its id. The trim slider's progress is the
                // player's fraction times the window width, e.g. window 0.2 and fraction 0.5 give
                // 0.1.
                VideoClipContent(
                    canChangeDuration = canChangeDuration,
                    videoDuration = videoDuration,
                    durationState = durationState,
                    leftProgress = leftProgress,
                    rightProgress = rightProgress,
                    matrixState = matrixState,
                    uri = clip?.uri ?: Uri.EMPTY,
                    clip = clip,
                    onDelete = {
                        editorVM.removeClip(clip!!)
                        onBack()
                    },
                    onDuplicate = {
                        editorVM.addClip(clip!!.copy(id = UUID.randomUUID().toString()))
                        onBack()
                    },
                    freeMode = freeMode.value,
                    progressFraction = (rightProgress.value - leftProgress.value) * progressFraction.value,
                )
            }

        }
    }
}

/**
 * Read-only panel for a fixed clip: a thumbnail of the frame at the clip's start in the movie, and
 * a "FIX" badge. Nothing is shown when the uri is null.
 */
@Composable
fun ColumnScope.VideoFixedClipContent(
    clip: ReelyClip?,
    editorVM: ReelyEditorVM
) {
    val ctx = LocalContext.current
    val uri = clip?.uri
    // Neither this value nor cacheKey has a remember key, so each is computed once while this
    // panel stays in composition. A later change of start for the same clip does not update them.
    val startFrom = remember {
        clip?.let { editorVM.movieContext.startTimeOf(it.id) } ?: 0L
    }
    // The key joins the uri text and the start, so each start point of a video caches its own
    // frame, both in memory and on disk.
    val cacheKey =
        remember { (uri.toString() + startFrom.toString()) }


    uri?.let {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {

            // The request is rebuilt only when the uri's hash plus the start, taken as an Int,
            // changes.
            val imageRequest = remember(uri.hashCode() + startFrom.toInt()) {
                ImageRequest.Builder(ctx)
                    .data(uri)
                    .decoderFactory(VideoFrameDecoder.Factory())
                    .apply {
                        // The frame is taken at startFrom milliseconds, using the closest frame
                        // (OPTION_CLOSEST) rather than a sync frame, and is decoded at 200 × 200.
                        videoFrameMillis(startFrom)
                        videoFrameOption(MediaMetadataRetriever.OPTION_CLOSEST)
                        placeholder(com.garlero.chooselogo.R.drawable.placeholder)
                        size(Size(200, 200))
                        crossfade(enable = true)
                        diskCacheKey(cacheKey)
                        memoryCacheKey(cacheKey)
                    }
                    .build()
            }

            // An 80 dp thumbnail, cropped to fill, sits at the box's bottom-start; the badge below
            // sits at its top-end.
            AsyncImage(
                model = imageRequest,
                contentDescription = "mediaUrl",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .padding(top = 8.dp, end = 8.dp)
                    .size(80.dp)
                    .align(Alignment.BottomStart)
            )

            Text(
                text = "FIX",
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(color = Color.White)
                    .padding(horizontal = 6.dp, vertical = 2.dp)
                    .align(Alignment.TopEnd),
                color = Color.Black,
                style = MaterialTheme.typography.caption.copy(fontWeight = FontWeight.Bold)
            )
        }
    }
}
