/*
 * Links the editor's Compose state holders to the engine's StageLabel. setLabelParams copies fill,
 * stroke, background and border colours, border width, corner radius, text size, spacing, stroke
 * width, alignment and shadow onto a label, then re-centres it on the stage. toModel and assign
 * convert a ColorState to an ElementColorModel and back. simplifiedEditUI offers only a fill
 * palette on the editor background.
 */
package com.garlero.textedit.editui

import android.graphics.Paint
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.scene.text.shadow.ShadowConfig
import com.garlero.textedit.compositionlocal.LocalTextEditorColors
import com.ixnerex.commonandroid.ui.components.CanvasState
import com.ixnerex.commonandroid.ui.components.ColorListContainer
import com.ixnerex.commonandroid.ui.components.ColorState

/**
 * Writes the editor's settings into the label in edit; a null label is left alone.
 */
fun setLabelParams(
    label: StageLabel?,
    stage: Stage,
    fillColorState: ColorState,
    strokeColorState: ColorState,
    backgroundColorState: ColorState,
    textSizeState: MutableState<Float>,
    letterSpacingState: MutableState<Float>,
    lineSpacingState: MutableState<Int>,
    strokeWidthState: MutableState<Float>,
    alignState: MutableState<Paint.Align>,
    shadowConfig: State<ShadowConfig>,
    borderColorState: ColorState,
    borderWidthState: MutableState<Float>,
    canvasState: CanvasState
) {
    label ?: return
    // Each colour state becomes a new ElementColorModel through toModel, so the label never holds
    // the state object itself.
    label.setFillColor(fillColorState.toModel())
    label.setStrokeColor(strokeColorState.toModel())
    label.setBackgroundColor(backgroundColorState.toModel())
    label.setBorderColor(borderColorState.toModel())
    label.borderWidth = borderWidthState.value
    // The corner radius is read from canvasState, not from a MutableState like the other sizes.
    label.cornerRadius = canvasState.cornerRadius
    label.setTextSize(textSizeState.value)
    label.letterSpacing = letterSpacingState.value
    label.lineSpacing = lineSpacingState.value
    label.setStrokeWidth(strokeWidthState.value)
    label.align = alignState.value
    label.setShadowConfig(shadowConfig.value)
    // Runs after every setter, so the label is centred with all of its final values.
    stage.centerElement(label)
}

/**
 * Copies the gradient's start and end colours and the opacity. assign does the reverse, so
 * assign(state.toModel()) brings back the same colours and opacity.
 */
fun ColorState.toModel() = ElementColorModel(color.color, color.toColor, opacity)

/**
 * Takes a label colour: its colours and opacity.
 */
fun ColorState.assign(model: ElementColorModel) {
    // Replaces the whole GradientColor instead of changing the held one.
    color = GradientColor(model.color, model.toColor)
    opacity = model.opacity
}

/**
 * The simplified editor: just the text colour.
 */
@Composable
fun simplifiedEditUI(fillColorState: ColorState) {
    // Uses the built-in GradientColor.colors palette, not the server colours that OptionsContent
    // loads, and passes none of the no-colour, opacity or gradient flags.
    ColorListContainer(
        Modifier.background(LocalTextEditorColors.current.background),
        GradientColor.colors,
        fillColorState
    )
}
