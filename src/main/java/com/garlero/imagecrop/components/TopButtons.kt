package com.garlero.imagecrop.components

import android.graphics.Matrix
import android.graphics.RectF
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garlero.engine.ui.MatrixWrap
import com.garlero.imagecrop.ImageCropMatrixResultListener
import com.garlero.imagecrop.view.ImgCropView

/**
 * Close and apply. Apply first makes the image cover the crop frame, then gives the listener the
 * image matrix and the frame, both moved so that the frame starts at the origin, and the whole
 * crop area [sizeRect] in the same coordinates.
 */
@Composable
fun topButtons(
    onClose: () -> Unit,
    wrapperState: State<MatrixWrap>,
    cropView: ImgCropView?,
    listener: ImageCropMatrixResultListener,
    sizeRect: RectF,
    clipRectState: MutableState<RectF>,
    content: @Composable RowScope.() -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onClose) {
            Icon(Icons.Filled.Close, contentDescription = "Close")
        }
        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) { content() }
        IconButton(
            enabled = !clipRectState.value.isEmpty,
            onClick = {
                cropView?.setImageToWrapCropBounds()
                val frame = wrapperState.value.viewPort
                val matrix = Matrix(wrapperState.value.matrix).apply { postTranslate(-frame.left, -frame.top) }
                val viewPort = RectF(sizeRect).apply { offset(-frame.left, -frame.top) }
                listener.onResult(matrix, RectF(0f, 0f, frame.width(), frame.height()), viewPort)
            }
        ) {
            Icon(Icons.Filled.Done, contentDescription = "Apply")
        }
    }
}
