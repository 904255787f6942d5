/*
 * Turns the crop image with a slider and shows the angle in whole degrees. The slider keeps only
 * its own angle. Each move turns a copy of the wrapper's current matrix by the change since the
 * last move, so the successive turns add up to the slider position.
 */
package com.garlero.imagecrop.components

import android.graphics.Matrix
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garlero.engine.ui.MatrixWrap
import kotlin.math.roundToInt

/**
 * Turns the image by -45..45 degrees about the crop frame's centre; [onMatrix] gets the image
 * matrix turned from the current one.
 */
@Composable
fun RotationSlider(wrapperState: MutableState<MatrixWrap>, onMatrix: (Matrix) -> Unit) {
    // Remembered local state that starts at 0 and is never read back from the matrix, so it starts
    // from 0 again if the slider leaves composition.
    var angle by remember { mutableFloatStateOf(0f) }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("${angle.roundToInt()}°", modifier = Modifier.width(48.dp))
        // Example: a move from 10 to 15 posts a 5° turn about the frame centre onto the copied
        // matrix.
        Slider(
            value = angle,
            valueRange = -45f..45f,
            onValueChange = { value ->
                val frame = wrapperState.value.viewPort
                val m = Matrix(wrapperState.value.matrix)
                m.postRotate(value - angle, frame.centerX(), frame.centerY())
                angle = value
                onMatrix(m)
            },
        )
    }
}
