/*
 * Two composables make up an image crop screen. CropImageScreen holds the shared state: the
 * selected ratio, the clip rect, the matrix wrapper and the ImgCropView reference. It lays out the
 * top buttons, the crop container, the rotation slider and the ratio buttons around that state. A
 * ratio change flows through a snapshotFlow into clipRectState and through a derived aspect ratio
 * into CropFrame. CropContainer hosts the ImgCropView, clips it to CropFrame's rect and turns each
 * frame callback into crop-rect, image-matrix and wrapper updates; the view's own matrix listener
 * also writes back into the wrapper.
 */
package com.garlero.imagecrop

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.util.Log

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.garlero.engine.ui.MatrixWrap
import com.garlero.imagecrop.components.RotationSlider
import com.garlero.imagecrop.components.topButtons
import com.garlero.imagecrop.view.ImgCropView

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun CropImageScreen(bitmap: Bitmap,
                    rect: RectF,
                    matrix: Matrix,
                    onClose: ()->Unit,
                    listener: ImageCropMatrixResultListener = ImageCropMatrixResultListener { _, _, _ -> }){
    // Set only by the AndroidView factory, so it is null on the first composition and every caller
    // goes through ?.
    val cropViewState = remember {
        mutableStateOf<ImgCropView?>(null)
    }
    val clipRectState: MutableState<RectF> = remember {
        mutableStateOf(RectF())
    }

    // Chosen once from the starting rect's proportions; a 400×300 rect passes 1.333 to
    // findClosest.
    val selectedRatioState = remember {
        mutableStateOf(CropRatioPanel.findClosest(rect.width()/rect.height()))
    }
    // The wrapper gets its own copy of the matrix, so later edits to the state's matrix do not
    // reach the caller's object.
    val wrapperState = remember {
        mutableStateOf(MatrixWrap(Matrix().apply { set(matrix) }, rect))
    }
    // Only read below, so it stays a copy of the starting rect and is the reference each ratio
    // change is measured against.
    val lastSelectedRatioRectState = remember {
        mutableStateOf(RectF().apply { set(rect)})
    }

    // Runs once for the screen's lifetime. snapshotFlow emits the current ratio and then each
    // later change, and every branch writes a new RectF so the state always sees a new object.
    LaunchedEffect(Unit) {
        snapshotFlow { selectedRatioState.value }.onEach {
            Log.d("Cams", "CropImageScreen: LaunchedEffect ${it}")
            if (it != null){
                // Original and free both restore the reference rect; only a fixed ratio derives a
                // rect from the reference rect and that ratio.
                if (it.isOriginal()){
                    clipRectState.value = RectF().apply { set(lastSelectedRatioRectState.value)}

                }else if (!it.isFree()){
                    clipRectState.value = centeredRectForRatio(
                        outer = lastSelectedRatioRectState.value,
                        aspectRatio = it.aspectRatio
                    )
                }else{
                    clipRectState.value = RectF().apply { set(lastSelectedRatioRectState.value) }
                }
            }
        }.launchIn(this)
    }


    // Recomputed only when the selected ratio changes. Free is checked before original, so free
    // uses the reference rect's ratio, original uses the bitmap's (4000×3000 gives 1.333), and any
    // other choice uses its own aspectRatio.
    val aspectRatioState = remember {
        derivedStateOf {
            if (selectedRatioState.value.isFree()){
                lastSelectedRatioRectState.value.width() / lastSelectedRatioRectState.value.height()
            }else if (!selectedRatioState.value.isOriginal()){
                selectedRatioState.value.aspectRatio
            }else{
                bitmap.width.toFloat()/bitmap.height.toFloat()
            }
        }
    }

    // Written by CropContainer's onSizeChanged in pixels, so it reads as an empty rect until the
    // first layout.
    val sizeRectState = remember {
        mutableStateOf(RectF())
    }
    Column(modifier = Modifier.systemBarsPadding()) {
        // Receives the size and view values read at this recomposition, so before layout they are
        // the empty rect and null.
        topButtons(onClose, wrapperState, cropViewState.value, listener, sizeRectState.value,
            clipRectState) {

        }

        // Recomputed on each recomposition. When true, CropFrame is allowed to drag by the inside
        // of the frame, and non-update callbacks rescale the image.
        val isFreeCrop = selectedRatioState.value.isFree()

        CropContainer(
            Modifier.fillMaxWidth().weight(1f),
            bitmap,
            wrapperState = wrapperState,
            cropViewState = cropViewState,
            aspectRatio = aspectRatioState,
            clipState = clipRectState,
            freeCrop = isFreeCrop,
            matrix = matrix,
            sizeRectState = sizeRectState,
            rect = rect
        )


        // The matrix goes to the view before setImageToWrapCropBounds, so the wrap step works from
        // the slider's new matrix.
        RotationSlider(wrapperState) { m ->
            cropViewState.value?.setImageMatrix(Matrix().apply { set(m) })
            cropViewState.value?.setImageToWrapCropBounds()
        }

        SelectRatioButtons(
            Modifier.fillMaxWidth().padding(bottom = 8.dp),
            selectedRatioState = selectedRatioState
        )

    }

}

@Composable
fun CropContainer(
    modifier: Modifier = Modifier,
    bitmap: Bitmap,
    wrapperState: MutableState<MatrixWrap>,
    cropViewState: MutableState<ImgCropView?> = remember { mutableStateOf(null) },
    aspectRatio: State<Float>,
    clipState: MutableState<RectF>,
    freeCrop: Boolean = false,
    matrix: Matrix,
    sizeRectState: MutableState<RectF>,
    rect: RectF
) {
    // Owned by CropFrame through its clipState and read by the clip shape, so the view is clipped
    // to the rect CropFrame reports.
    val clipImageState: MutableState<RectF>  =  remember {
        mutableStateOf(RectF())
    }
    // False until the first update callback with a positive width places the image. Until then,
    // non-update callbacks keep fitting the image to the container.
    val setMatrixState = remember {
        mutableStateOf(false)
    }
    // Reading clipImageState.value as the remember key means each new rect builds a new Shape,
    // which makes the clip modifier change.
    val clipShapeState = remember(clipImageState.value) {
        derivedStateOf {
            // Clips the image view to the current crop frame rectangle
            object : Shape {
                override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
                    val r = clipImageState.value
                    return Outline.Rectangle(Rect(r.left, r.top, r.right, r.bottom))
                }
            }
        }
    }

    Box(modifier.onSizeChanged {
        sizeRectState.value = RectF(0f,0f,it.width.toFloat(), it.height.toFloat())
    }) {
        // The factory runs once and update is empty, so recompositions never reset the bitmap or
        // the listener.
        AndroidView(
            factory = { ctx ->
                ImgCropView(ctx).apply {
                    setImageBitmap(bitmap)
                    cropViewState.value = this
                    // Each matrix the view reports is copied into the wrapper, keeping
                    // wrapperState in step with gestures made on the view itself.
                    setMatrixListener {m->
                        Log.d("CropFrame", "CropImageScreen: matrix view $m")
                        wrapperState.value = wrapperState.value.copy(matrix = Matrix().apply { set(m) })
                    }
                }
            },
            modifier = Modifier.fillMaxSize(1f).clip(clipShapeState.value),
            update = {

            }
        )


        CropFrame (modifier = Modifier.fillMaxSize(1f), aspectRatio = aspectRatio,
            dragByInside = freeCrop,
            clipState = clipImageState) { oldRect, newRect, updateMatrix ->

            if (updateMatrix){
                // The state gets its own RectF rather than holding CropFrame's object.
                val r = RectF()
                r.set(newRect)
                clipState.value = r

                // A zero-width rect is ignored, so the view never gets an empty crop rect or a
                // zero scale.
                if (newRect.width() > 0){
                    cropViewState.value?.setCropRect(newRect)

                    // First placement only. The caller's matrix is scaled by newRect/rect and then
                    // shifted to newRect's origin; scaling first keeps the offset unscaled. With
                    // rect 400×300 and newRect 800×600 at (50,100), this scales by 2 and
                    // translates by (50,100).
                    if (!setMatrixState.value){
                        Log.d("CropFrame", "CALCULATE first: rect: ${newRect} initRect: ${rect} matrix: ${matrix}")
                        cropViewState.value?.apply {
                            val newMatrix = Matrix()
                            newMatrix.set(matrix)
                            newMatrix.postScale(
                                newRect.width() / rect.width(),
                                newRect.height() / rect.height())
                            newMatrix.postTranslate(newRect.left, newRect.top)
                            setImageMatrix(newMatrix)
                        }
                        setMatrixState.value = true
                    }

                    // The wrapper is updated on every update callback, not only the first, so it
                    // always matches the view's matrix and the frame.
                    wrapperState.value = wrapperState.value.copy(
                        matrix = Matrix().apply { set(cropViewState.value?.getImageMatrix()) },
                        viewPort = newRect)
                }




            }else {
                if (setMatrixState.value){
                    // Moves the image by the centre offset, then scales each axis about the new
                    // centre. With old 200×200 centred at (100,100) and new 300×200 centred at
                    // (150,100), this translates by (50,0) and scales by 1.5×1.
                    if (freeCrop){
                        cropViewState.value?.apply {
                            val matrix = Matrix()
                            matrix.set(getImageMatrix())
                            val scaleX = newRect.width() / oldRect.width()
                            val scaleY = newRect.height() / oldRect.height()
                            matrix.postTranslate(newRect.centerX() - oldRect.centerX(), newRect.centerY() - oldRect.centerY())
                            matrix.postScale(
                                scaleX,
                                scaleY,
                                newRect.centerX(),
                                newRect.centerY())
                            setImageMatrix(matrix)
                        }
                    }
                    val r = RectF()
                    r.set(newRect)
                    clipState.value = r

                }else{
                    // Before placement, the start rect is centred in the container and scaled
                    // uniformly by the smaller fit ratio. With padding 0, a 1080×1920 container
                    // and a 400×300 rect, the ratios are 2.7 and 6.4, so 2.7 is used.
                    // setMatrixState is not set here, so this repeats until an update callback
                    // arrives.
                    cropViewState.value?.apply {
                        val newMatrix = Matrix()
                        newMatrix.set(matrix)
                        newMatrix.postTranslate(sizeRectState.value.centerX() - rect.centerX(), sizeRectState.value.centerY() - rect.centerY())
                        val scaleX = (sizeRectState.value.width() - padding * 2) / rect.width()
                        val scaleY = (sizeRectState.value.height() - padding * 2) / rect.height()

                        newMatrix.postScale(
                            minOf(scaleX, scaleY),
                            minOf(scaleX, scaleY),
                            sizeRectState.value.centerX(),
                            sizeRectState.value.centerY())
                        setImageMatrix(newMatrix)
                    }
                }
            }

        }

    }
}
