/*
 * Builds the editing screen for an image clip: ImageDuration stacks a crop area, an optional
 * duration slider with a thumbnail, and a bottom panel. ImageCropContainer loads the clip's bitmap
 * and starts from either the saved transform or a center crop onto the viewport. It copies every
 * transform change from the crop view into state owned by the caller, together with whether the
 * image still covers the crop bounds. On apply, ImageDuration reads that state and writes the
 * transform and viewport back into the clip's image config before it sets the duration.
 */
package com.garlero.reely.ui.editor.duration

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size
import com.garlero.choosemedia.ui.rememberMediaChooser
import com.garlero.gallerycompose.SelectGalleryMediaMode
import com.garlero.engine.geometry.centerCropOnto
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.ui.MatrixWrap
import com.garlero.imagecrop.CropContainer
import com.garlero.imagecrop.view.ImgCropView
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.garlero.reely.ui.editor.model.ReelyClip
import java.util.UUID
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Fills the remaining column height with a rounded crop area. Nothing is drawn until the bitmap
 * has loaded. After that, each change of the crop transform is copied into wrapperRes and state,
 * so the caller sees the latest transform and whether the image covers the crop bounds.
 */
@Composable
fun ColumnScope.ImageCropContainer(
    uri: Uri,
    sizeRectState: MutableState<RectF>,
    wrapperRes: MutableState<MatrixWrap>,
    clip: ReelyClip,
    stickerLoader: StickerLoader,
    state: MutableState<Boolean> = remember { mutableStateOf(true) }
) {
    // The bitmap arrives through the loader callback, and until then the value stays null. A new
    // uri loads its own bitmap.
    val imgState = produceState<Bitmap?>(null, uri) {
        // The middle lambda is left empty; only the last callback stores the loaded bitmap, which
        // recomposes the Box below.
        stickerLoader.load(uri.toString(), {}, {
            Log.d("bbb", "ImageCropContainer: $uri")
            value=it
        })
    }
    Box(Modifier
        .fillMaxWidth()
        .weight(1f)
        .padding(vertical = 8.dp, horizontal = 8.dp)
        .clip(RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart){
        val image = imgState.value
            // Returning early leaves the area empty while the bitmap loads, but the Box still
            // takes its weighted space.
            if (image ==null) return@Box
            // The default viewport is 1080 by 1920, a frame that matches the 9:16 ratio given to
            // CropContainer (1080 / 1920 = 0.5625 = 9 / 16). A saved matrixRect with positive
            // width and height replaces it. An empty or inverted rect keeps the default.
            val viewPort = RectF(0f, 0f, 1080f, 1920f)
            (clip.config as? ReelyClip.Config.ImageConfig)?.let { config ->
                config.matrixRect
                    .takeIf { it.width() > 0f && it.height() > 0f }
                    ?.let { viewPort.set(it) }
            }

            val initialMatrix = Matrix()
            val mt = Matrix()

            Log.d("bbb", "ImageCropContainer: ${image.width} ${image.height}")
            // Fills mt with a transform that maps the full bitmap bounds onto the viewport; this
            // is the starting transform when no saved one exists.
            centerCropOnto(RectF(0f,0f, image.width.toFloat(), image.height.toFloat()), viewPort, mt)

            initialMatrix.set(mt)
            // A previously saved transform overrides the default center crop
            (clip.config as? ReelyClip.Config.ImageConfig)?.let {
                // Matrix compares by value, so an identity transformMatrix counts as unset and the
                // center crop stays.
                if(it.transformMatrix!=Matrix())
                initialMatrix.set(it.transformMatrix)
            }
            val imgCropViewState =
                remember { mutableStateOf<ImgCropView?>(null) }
            // Remembered without keys, so recompositions keep the crop view's current transform
            // instead of resetting it to initialMatrix. The wrapper gets its own copy of
            // initialMatrix.
            val wrapperState = remember {
                mutableStateOf(
                    MatrixWrap(
                        Matrix().apply { set(initialMatrix) },
                        viewPort
                    )
                )
            }
            // Keyed on Unit, this collector starts once per composition and is cancelled with it.
            // Each new wrapper value first refreshes state from the crop view, which gives false
            // while the view is not yet set, and then hands the wrapper to the caller.
            LaunchedEffect(Unit) {
                snapshotFlow {
                    wrapperState.value
                }.onEach {
                    state.value = imgCropViewState.value?.doesImageWrapCropBounds ?: false
                    wrapperRes.value = it
                }.launchIn(this)
            }
            CropContainer(
                modifier = Modifier.matchParentSize(),
                bitmap = image,
                wrapperState = wrapperState,
                aspectRatio = mutableStateOf(9f/16f),
                cropViewState = imgCropViewState,
                clipState = remember { androidx.compose.runtime.mutableStateOf(RectF()) },
                freeCrop = false,
                matrix = initialMatrix,
                sizeRectState = sizeRectState,
                rect = viewPort
            )

        }
}

/**
 * Shows the duration slider only when changes are allowed, with its delete and duplicate buttons
 * only in free mode. An 80 dp thumbnail of the clip, tagged IMG, follows.
 */
@Composable
fun ColumnScope.ImageClipContent(
    canChangeDuration: Boolean,
    clip: ReelyClip?,
    durationState: MutableState<Float>,
    onDelete: () -> Unit = {},
    onDuplicate: () -> Unit = {},
    isFreeMode: Boolean = false
) {
    val context = LocalContext.current
    if (canChangeDuration) {
        SliderWithDeleteDuplicate(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            durationState,
            onDelete,
            onDuplicate,
            showButtons = isFreeMode
        )
        Spacer(Modifier.height(8.dp))
    }

    Box {
        val modifier = Modifier
            .padding(top = 8.dp, end = 8.dp)
            .size(80.dp)
            .clip(RoundedCornerShape(4.dp))
            .border(
                width = 4.dp,
                color = MaterialTheme.colors.primary,
                shape = RoundedCornerShape(4.dp)
            )
        AsyncImage(
            model = remember(clip) {
                ImageRequest
                    .Builder(context)
                    .data(clip?.uri)
                    .size(Size(400, 400))
                    .crossfade(true)
                    .build()
            },
            contentDescription = "mediaUrl",
            modifier = modifier,
            contentScale = ContentScale.Crop
        )
        Text(
            text = "IMG",
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(horizontal = 6.dp, vertical = 2.dp)
                .align(Alignment.TopEnd),
            color = Color.Black,
            style = MaterialTheme.typography.caption.copy(fontWeight = FontWeight.Bold)
        )
    }
}

@Composable
fun ImageDuration(
    editorVM: ReelyEditorVM,
    onBack: () -> Unit,
    clip: ReelyClip?,
    durationState: MutableState<Float>
) {
    // Template projects keep their durations, so the slider is hidden for them.
    val isTemplateProject = editorVM.isTemplateProject()
    val canChangeDuration = !isTemplateProject
    val isFreeMode by editorVM.isInFreeMode.collectAsState()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val uri = clip?.uri
        // Keyed on uri, so a new image resets the captured transform and size. croppedState below
        // has no key and keeps its last value.
        val cropWrapper = remember(uri) {
            mutableStateOf(MatrixWrap(Matrix(), RectF()))
        }
        val rectSizeState = remember(uri) {
            mutableStateOf(RectF())
        }
        val croppedState = remember {
            mutableStateOf(false)
        }
        // The crop area appears only when there is both a clip and its uri; otherwise the column
        // holds only the bottom panel.
        if (clip != null && uri != null) {
            ImageCropContainer(
                uri, rectSizeState, cropWrapper, clip, editorVM.stickerLoader, state = croppedState
            )
        }

        val chooseMediaLauncher = rememberMediaChooser()
        EditBottomPanel(
            isTemplateProject,
            "Edit",
            onBack,
            onEdit = {
                chooseMediaLauncher.selectResource(
                    galleryMediaMode = SelectGalleryMediaMode.IMAGE,
                    downloadImages = true
                ) { resource ->
                    if (clip != null) {
                        // If the clip passed in then carries a new uri, the states keyed on uri
                        // reset and ImageCropContainer loads the new bitmap.
                        editorVM.changeClipResource(clip, resource)
                    }
                }
            },
            onApply = {
                if (croppedState.value) {
                    // Reached only when croppedState is true, meaning the image covers the crop
                    // bounds; otherwise apply neither saves nor closes the screen.
                    if (clip != null) {
                        // Store the crop transform relative to the viewport origin
                        (clip.config as? ReelyClip.Config.ImageConfig)?.let {
                            it.transformMatrix.set(cropWrapper.value.matrix)
                            // Example: a viewport at left 40, top 0 shifts the stored transform by
                            // -40, 0, so it maps into a frame that starts at the origin, while
                            // matrixRect keeps the viewport position itself.
                            it.transformMatrix.postTranslate(-cropWrapper.value.viewPort.left, -cropWrapper.value.viewPort.top)
                            it.matrixRect.set(cropWrapper.value.viewPort)
                        }
                        // The duration is saved only on this path, so a crop that does not cover
                        // the bounds also blocks saving the duration.
                        editorVM.setClipDuration(clip, durationState.value)
                    }
                    onBack()
                }
            }
        ) {
            // Delete removes the clip, and duplicate adds a copy under a fresh random UUID string;
            // both then leave the screen. Both dereference clip with !!, so they need a non-null
            // clip.
            ImageClipContent(
                canChangeDuration, clip, durationState, onDelete = {
                    editorVM.removeClip(clip!!)
                    onBack()
                }, onDuplicate = {
                    val newClip = clip!!.copy(UUID.randomUUID().toString())
                    editorVM.addClip(newClip)
                    onBack()
                }, isFreeMode = isFreeMode
            )
        }

    }
}
