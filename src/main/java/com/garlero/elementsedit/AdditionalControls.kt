/*
 * Shows the extra editing panel picked by `type`: a color list, an opacity slider, clip settings,
 * a bend slider, brush controls, a mask picker or duration controls. The caller owns the state.
 * The controls write `colorState`, `clipConfigState`, `bendState` and the current label straight
 * back into it, and read the same values to draw themselves. Every branch except DURATION and NONE
 * passes `modifier` to its outer layout.
 */
package com.garlero.elementsedit

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garlero.elementsedit.labelbrush.BrushControls
import com.garlero.elementsedit.mask.MaskControl
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.ElementClipConfig
import com.garlero.engine.scene.text.StageLabel
import com.ixnerex.commonandroid.ui.components.ColorState
import com.ixnerex.commonandroid.ui.components.ColorListContainer
import com.ixnerex.commonandroid.ui.components.GoodSlider

/**
 * Only the branch matching `type` is composed. `stage` and `pickImageWithPermissionCheck` are used
 * only by the BRUSH and MASK branches.
 */
@Composable
fun AdditionalControls(
    modifier: Modifier = Modifier,
    type: AdditionalSettingsType,
    colorState: ColorState,
    clipConfigState: MutableState<ElementClipConfig>,
    bendState: MutableState<Float>,
    isColorMask: Boolean = false,
    labelState: State<StageLabel?>,
    stage: Stage,
    pickImageWithPermissionCheck: ((Uri) -> Unit) -> Unit = {},
    durationController: @Composable () -> Unit = {}
) {

    when (type) {
        // Composes nothing, so the caller's space stays empty.
        AdditionalSettingsType.NONE -> Unit

        AdditionalSettingsType.COLOR -> {
            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // Offers the `GradientColor.colors` palette. A choice is written into the shared
                // `colorState`.
                ColorListContainer(
                    Modifier.align(Alignment.Center),
                    GradientColor.colors,
                    colorState,
                    true,
                    false,
                    true,
                )
            }
        }

        AdditionalSettingsType.OPACITY -> {
            Column(
                modifier = modifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Range 0..1 with step 0.01
                GoodSlider(
                    Modifier,
                    0f,
                    1f,
                    0.01f,
                    colorState.opacity,
                ) { colorState.opacity = it }
                // `toInt` cuts off the fraction, so 0.37 shows as 37% and 0.999 shows as 99%.
                Text(
                    text = "${(colorState.opacity * 100).toInt()}%",
                    style = MaterialTheme.typography.body2
                )
            }
        }

        AdditionalSettingsType.CLIP -> {
            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // Edits `clipConfigState` in place. `isColorMask` is forwarded unchanged.
                ClipConfigControls(clipConfigState, isColorMask)
            }
        }

        AdditionalSettingsType.BEND -> {
            Column(
                modifier = modifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Range -1..1 with step 1/40
                GoodSlider(
                    Modifier,
                    -1f,
                    1f,
                    1f / 40f,
                    bendState.value,
                ) { bendState.value = it }
                Spacer(Modifier.height(2.dp))
                // Scales the bend to -50..50. One slider step of 0.025 becomes 1.25, which `toInt`
                // shows as 1.
                Text(
                    text = stringResource(com.ixnerex.localize.R.string.radius) + ": " + (bendState.value * 50).toInt(),
                    style = MaterialTheme.typography.body2
                )
            }
        }

        AdditionalSettingsType.BRUSH -> {
            // Receives both the label and the stage.
            BrushControls(
                modifier = modifier,
                labelState = labelState,
                stage = stage,
            )
        }

        AdditionalSettingsType.MASK -> {
            MaskControl(
                modifier = modifier,
                maskUrl = labelState.value?.shaderBitmapPath ?: "",
                onMaskChanged = { labelState.value?.shaderBitmapPath = it },
                pickImageWithPermissionCheck = pickImageWithPermissionCheck,
            )
        }

        AdditionalSettingsType.DURATION -> {
            // Composes the caller's content as it is, without `modifier`.
            durationController()
        }
    }
}
