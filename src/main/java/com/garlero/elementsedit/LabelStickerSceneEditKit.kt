package com.garlero.elementsedit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.composition.CompositionElement
import com.garlero.engine.scene.sticker.ElementClipConfig
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.text.StageLabel
import com.ixnerex.commonandroid.ui.components.ColorState
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * Writes what the settings strips change back into the selected element: a label's colour and
 * bend, a sticker's tint, opacity and shape, a collage's or composition's opacity. Only changes
 * made while the element is selected are written, so a value left from another element never is.
 */
@Composable
fun LabelStickerSceneEditKit(
    targetState: State<StageElement?>,
    additionalSettingsType: MutableState<AdditionalSettingsType>,
    labelFillColorState: ColorState,
    basicOpacityColorState: ColorState,
    stickerFillColorState: ColorState,
    clipConfigState: MutableState<ElementClipConfig>,
    bendState: MutableState<Float>,
) {
    val target = targetState.value
    LaunchedEffect(target) {
        // a new element opens with its strips closed
        additionalSettingsType.value = AdditionalSettingsType.NONE
        when (target) {
            is StageLabel -> {
                launch { labelFillColorState.changes().collect { target.setFillColor(it) } }
                launch { snapshotFlow { bendState.value }.drop(1).collect { target.curveFactor = it } }
            }
            is StageSticker -> {
                launch { stickerFillColorState.changes().collect { target.setFillColor(it) } }
                launch { snapshotFlow { clipConfigState.value }.drop(1).collect { target.clipConfig = it } }
            }
            is CollageElement -> {
                launch { basicOpacityColorState.changes().collect { target.opacity = it.opacity } }
            }
            is CompositionElement -> {
                basicOpacityColorState.setOpacity(target.opacity)
                launch { basicOpacityColorState.changes().collect { target.opacity = it.opacity } }
            }
            else -> Unit
        }
    }
}

private fun ColorState.changes() =
    snapshotFlow { ElementColorModel(color.color, color.toColor, opacity) }.drop(1)
