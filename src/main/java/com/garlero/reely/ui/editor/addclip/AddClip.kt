/*
 * Builds the screen for adding a clip. The user picks media through a media chooser, and the
 * choice is stored back into the view model's resource state. AddScreen turns that resource into a
 * ReelyClip, shows a video or image crop area for it, and shows a bottom panel with duration and
 * trim controls. On apply, the crop or trim settings are written into the clip's config, and a
 * copy carrying the chosen duration is passed on. When nothing is selected, an EMPTY clip is
 * passed instead.
 */
package com.garlero.reely.ui.editor.addclip

import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.compose.rememberNavController
import com.garlero.choosemedia.ui.GalleryResourceType
import com.garlero.choosemedia.ui.MediaResource
import com.garlero.choosemedia.ui.rememberMediaChooser
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.ui.MatrixWrap
import com.garlero.reely.ui.components.GoodSliderWithTitle
import com.garlero.reely.ui.editor.duration.EditBottomPanel
import com.garlero.reely.ui.editor.duration.ImageClipContent
import com.garlero.reely.ui.editor.duration.ImageCropContainer
import com.garlero.reely.ui.editor.duration.VideoClipContent
import com.garlero.reely.ui.editor.duration.VideoCropContainer
import com.garlero.reely.ui.editor.model.ReelyClip
import com.ixnerex.commonandroid.compose.LocalNavController
import com.ixnerex.commonandroid.ui.components.video.rememberVideoDuration
import com.ixnerex.localize.R

/**
 * Slider from 0.1 to 20 in steps of 0.05. Each selected value is written straight into the shared
 * durationState, which the caller reads when the user applies.
 */
@Composable
fun ClipDurationSlider(
    modifier: Modifier = Modifier,
    durationState: MutableState<Float>,
) {
    GoodSliderWithTitle(
        modifier = modifier,
        rangeStart = 0.1f,
        rangeEnd = 20f,
        step = 0.05f,
        value = durationState.value,
        title = stringResource(R.string.tool_mode_duration),
        onValueSelected = { value -> durationState.value = value }
    )
}


/**
 * Connects the view model to AddScreen. The resource flow is collected as Compose State, and a new
 * selection is assigned to the flow's value, so picking media recomposes the screen. durationState
 * is the view model's own state, so the slider edits it directly.
 */
@Composable
fun AddClipScreen(
    vm: AddClipVM,
    onCancel: () -> Unit = {},
    onApply: (ReelyClip) -> Unit = {},
) {
    val resourceState = vm.addClipMediaResource.collectAsState()
    val durationState = vm.durationState

    AddScreen(
        stickerLoader = vm.stickerLoader,
        resourceState = resourceState,
        onResourceSelected = { vm.addClipMediaResource.value = it },
        durationState = durationState,
        onCancel = onCancel,
        onApply = onApply
    )
}

@Composable
internal fun AddScreen(
    stickerLoader: StickerLoader,
    resourceState: State<MediaResource?>,
    onResourceSelected: (MediaResource) -> Unit = {},
    durationState: MutableState<Float>,
    onCancel: () -> Unit = {},
    onApply: (ReelyClip) -> Unit = {},
) {

    // Remembered chooser; it is only used by the bottom panel's edit action.
    val mediaChooser = rememberMediaChooser()

    // derivedStateOf reads resourceState inside its block, so the clip is rebuilt only when the
    // selected resource changes, not on every recomposition.
    val clipState = remember {
        derivedStateOf {
            // No resource gives a null clip. A null clip drives the empty layout, the "+ Add
            // media" label and the EMPTY clip on apply.
            val resource = resourceState.value ?: return@derivedStateOf null

            // Resource kinds other than the three listed get Uri.EMPTY here and IMAGE below.
            val uri = when (resource) {
                is MediaResource.GalleryResource -> resource.uri
                is MediaResource.BackgroundUri -> resource.uri
                is MediaResource.CachedVideoUri -> resource.uri
                else -> Uri.EMPTY
            }

            val clipType = when (resource) {
                is MediaResource.GalleryResource -> {
                    if (resource.type == GalleryResourceType.VIDEO) {
                        ReelyClip.Type.VIDEO
                    } else {
                        ReelyClip.Type.IMAGE
                    }
                }

                is MediaResource.BackgroundUri -> ReelyClip.Type.IMAGE

                is MediaResource.CachedVideoUri -> ReelyClip.Type.VIDEO

                else -> ReelyClip.Type.IMAGE
            }

            // This duration of 1f does not reach the caller, because apply copies the clip with
            // durationState's value.
            return@derivedStateOf ReelyClip(
                uri = uri,
                type = clipType,
                duration = 1f
            )
        }
    }

    val selectedUri = clipState.value?.uri
    // The clip's length is only looked up for videos. Images get a fixed 0f state, which keeps the
    // start-time math at zero.
    val videoDuration = if (clipState.value?.type == ReelyClip.Type.VIDEO) {
        rememberVideoDuration(selectedUri, LocalContext.current)
    } else {
        remember { mutableStateOf(0f) }
    }

    // Trim handles, stored as fractions of the video's length. Only the left one feeds the start
    // time on apply.
    val sliderLeft = remember { mutableStateOf(0.6f) }
    val sliderRight = remember { mutableStateOf(0.8f) }
    val videoMatrix = remember { mutableStateOf(Matrix()) }
    val videoRectF = remember { mutableStateOf(RectF()) }

    // Keyed on selectedUri, so the image crop state resets when different media is chosen. The
    // video matrix and rect above are not keyed, so they persist across replacements.
    val cropWrapper = remember(selectedUri) {
        mutableStateOf(MatrixWrap(Matrix(), RectF()))
    }
    val imageBgRect = remember(selectedUri) {
        mutableStateOf(RectF())
    }

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With no clip, a weighted Spacer takes the free height so the bottom panel stays at the
        // bottom.
        if (clipState.value == null) {
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .weight(1f))
        } else {
            if (clipState.value?.type == ReelyClip.Type.VIDEO) {
                clipState.value?.uri?.let { uri ->
                    VideoCropContainer(
                        uri = uri,
                        videoDuration = videoDuration,
                        leftProgress = sliderLeft,
                        rightProgress = sliderRight,
                        matrixState = videoMatrix,
                        rectState = videoRectF,
                    )
                }
            }
            if (clipState.value?.type == ReelyClip.Type.IMAGE) {
                clipState.value?.uri?.let { uri ->
                    ImageCropContainer(
                        uri = uri,
                        sizeRectState = imageBgRect,
                        wrapperRes = cropWrapper,
                        clip = clipState.value!!,
                        stickerLoader = stickerLoader,
                    )
                }
            }
        }
        // Controls the panel's button text: "+ Add media" when empty, "Replace" otherwise.
        val isClipNull = clipState.value == null

        // Writes the crop/trim settings into the clip config, or applies an empty clip when nothing is selected
        val onApplyClick = remember(cropWrapper, videoDuration, onApply, durationState) {
            {
                // onApply returns Unit, so this let block never yields null for an existing clip.
                // The elvis branch below therefore runs only when no clip is selected.
                clipState.value?.let { clip ->

                    clip.config.let { config ->

                        if (config is ReelyClip.Config.ImageConfig) {

                            // The crop matrix is copied into a new Matrix, so shifting it
                            // never changes the on-screen state. Translating by the viewport's
                            // top-left stores the transform relative to the viewport origin,
                            // paired with matrixRect below.
                            val matrix = Matrix().apply { set(cropWrapper.value.matrix) }
                                .apply { postTranslate(-cropWrapper.value.viewPort.left, -cropWrapper.value.viewPort.top) }

                            // Matrix.set copies values, so the config does not share the local
                            // matrix.
                            config.transformMatrix.set(matrix)
                            config.matrixRect.set(cropWrapper.value.viewPort)

                        }

                        // With a video length of 8 and sliderLeft at 0.25, the start time becomes
                        // 2000 ms.
                        if (config is ReelyClip.Config.VideoConfig) {


                            // The slider fraction scales the clip length to a start offset; with a
                            // length value of 10 and sliderLeft at 0.6, the start is 10 × 0.6 ×
                            // 1000 = 6000 ms.
                            config.startTimeMs = (videoDuration.value * sliderLeft.value * 1000).toLong()

                            // The rect is wrapped in a new RectF before set, and Matrix.set copies
                            // values, so later edits on screen don't reach the stored config.
                            config.transformMatrix.set(videoMatrix.value)
                            config.matrixRect.set(RectF(videoRectF.value))
                        }
                    }

                    // The copy swaps the 1f duration for the slider's current value. Without a
                    // clip, an EMPTY clip with Uri.EMPTY carries only that duration.
                    onApply(
                        clip.copy(
                            duration = durationState.value
                        )
                    )
                } ?: onApply(
                    ReelyClip(
                        uri = Uri.EMPTY,
                        type = ReelyClip.Type.EMPTY,
                        duration = durationState.value
                    )
                )
            }
        }

        // The edit action opens the chooser with videos and downloadable images enabled. Its
        // result goes through onResourceSelected into the view model, which rebuilds clipState and
        // swaps the crop area.
        EditBottomPanel(
            isClipNull,
            "Add frame",
            onBack = onCancel,
            onEdit = {
                mediaChooser.selectResource(
                    videos = true,
                    downloadImages = true
                ) { mediaResource ->
                    onResourceSelected(mediaResource)
                }
            },
            editText = if (isClipNull) "+ Add media" else "Replace",
            onApply = onApplyClick
        ) {
            // With nothing selected, only the duration slider is shown, so an empty clip can still
            // be given a length.
            if (clipState.value == null) {
                ClipDurationSlider(
                    modifier = Modifier.fillMaxWidth(),
                    durationState = durationState
                )
            } else {
                // The image content shares durationState with the empty-state slider, so a
                // duration set before choosing media carries over.
                if (clipState.value?.type == ReelyClip.Type.IMAGE) {
                    ImageClipContent(
                        canChangeDuration = true,
                        clip = clipState.value,
                        durationState = durationState,
                    )
                }
                // The video content is given the same trim fraction states and matrix state as the
                // crop container above, so both stay in sync.
                if (clipState.value?.type == ReelyClip.Type.VIDEO) {
                    VideoClipContent(
                        canChangeDuration = true,
                        videoDuration = videoDuration,
                        durationState = durationState,
                        leftProgress = sliderLeft,
                        rightProgress = sliderRight,
                        matrixState = videoMatrix,
                        uri = clipState.value?.uri ?: Uri.EMPTY,
                        clip = clipState.value,
                    )
                }
            }
        }
    }
}

/**
 * Provides a nav controller to LocalNavController for the preview, but renders no content inside
 * it.
 */
@Preview
@Composable
fun AddScreenPreview() {

    val defaultNavController = rememberNavController()

    CompositionLocalProvider(
        LocalNavController provides defaultNavController
    ) {
    }
}
