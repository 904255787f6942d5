/*
 * Edits a label's outline. A colour state and a width are kept in Compose state, and both are
 * rebuilt from the label whenever the label changes. A coroutine writes every later change back
 * into the label and then redraws the stage. The first emission is dropped, so opening the strip
 * leaves the label untouched until the user changes something.
 */
package com.garlero.elementsedit.labelbrush

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.text.StageLabel
import com.ixnerex.commonandroid.ui.components.ColorListContainer
import com.ixnerex.commonandroid.ui.components.ColorState
import com.ixnerex.commonandroid.ui.components.GoodSlider
import kotlinx.coroutines.flow.drop

/**
 * The brush of a label on the stage: the colour and width of its outline.
 */
@Composable
fun BrushControls(
    modifier: Modifier = Modifier,
    labelState: State<StageLabel?>,
    stage: Stage,
) {
    // With no label, nothing is shown.
    val label = labelState.value ?: return
    // Keyed on the label, so switching labels starts from the new label's own stroke colour,
    // gradient end and opacity.
    val colorState = remember(label) {
        label.strokeColor.let { ColorState(GradientColor(it.color, it.toColor), it.opacity) }
    }
    // Also keyed on the label, so the slider starts at that label's current stroke width.
    var width by remember(label) { mutableFloatStateOf(label.strokeWidth) }
    // Restarts when the label changes, which cancels the collector that was writing to the
    // previous label.
    LaunchedEffect(label) {
        snapshotFlow { ElementColorModel(colorState.color.color, colorState.color.toColor, colorState.opacity) to width }
            .drop(1)
            .collect { (color, w) ->
                // a picked colour needs a width to show
                if (!color.isTransparent() && w == 0f) width = DEFAULT_WIDTH
                // Writes the width from this emission. Picking a colour while the width is 0
                // therefore first stores width 0. Setting the width to 4 just above triggers a
                // second emission, and that one stores 4.
                label.setStrokeColor(color)
                label.setStrokeWidth(w)
                // Redraws the stage after each change so the new outline appears.
                stage.invalidate()
            }
    }
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        ColorListContainer(Modifier, GradientColor.colors, colorState, showNoColor = true)
        // The width runs from 0 to 30 in steps of 0.5.
        GoodSlider(Modifier.padding(horizontal = 16.dp), 0f, 30f, 0.5f, width) { width = it }
        Text(stringResource(com.ixnerex.localize.R.string.brush_width), style = MaterialTheme.typography.body2)
    }
}

/**
 * The width set when a colour is picked while the width is 0.
 */
private const val DEFAULT_WIDTH = 4f
