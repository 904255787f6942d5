/*
 * Hosts the engine's Android StageView inside Compose through AndroidView. In each wrapper, the
 * factory builds and configures the view once, and update pushes the current stage, time and
 * aspect or disabled flag whenever it reruns. Reading stageTime.value inside update makes each new
 * time value rerun update, so animation is driven by that state. The last overload only renames
 * editor callbacks onto the second one.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.StageView
import com.ixnerex.commonandroid.ui.AspectRatioModel

@Composable
fun StageView(
    modifier: Modifier,
    aspectRatioModel: AspectRatioModel,
    stage: Stage,
    stageTime: State<Long> = remember { mutableStateOf(0L) },
    targetListener: (StageElement?) -> Unit = {}
) {
    // Width is divided by height as a float, so a 1920 by 1080 resolution gives a ratio of about
    // 1.78 for the Compose layout.
    val m = modifier.aspectRatio(aspectRatioModel.resolution.w / aspectRatioModel.resolution.h.toFloat())
    AndroidView(
        factory = { context ->
            StageView(context).also {
                // The factory runs once per view, so these listeners and settings keep the values
                // from first composition; update re-applies only stage, aspect ratio and time.
                it.setTargetListener(targetListener)
                it.setDoubleTapListener { }
                it.setStage(stage)
                it.setAspectRatio(aspectRatioModel.resolution.w, aspectRatioModel.resolution.h)
                it.isDisabled = false
            }
        },
        modifier = m,
        update = {
            it.setStage(stage)
            it.setAspectRatio(aspectRatioModel.resolution.w, aspectRatioModel.resolution.h)
            it.setStageTime(stageTime.value)
        }
    )
}


@Composable
fun StageFragment(
    modifier: Modifier = Modifier,
    targetListener: (StageElement?) -> Unit = {},
    doubleTapListener: (StageElement) -> Unit = {},
    disabled: Boolean = false,
    stage: Stage = remember { Stage() },
    fps: Float = 90f,
    stageTime: State<Long> = remember { mutableStateOf(0L) }
) {
    // This variant turns off the view's own aspect control, so its size comes only from the
    // modifier; fps is fixed when the view is created.
    AndroidView(
        factory = { context ->
            val stageView = StageView(context)
            stageView.controlStageAspect = false
            stageView.setTargetListener(targetListener)
            stageView.setDoubleTapListener(doubleTapListener)
            stageView.stage = stage
            stageView.fps = fps
            stageView
        },
        modifier = modifier,
        update = {
            it.stage = stage
            it.setDisabled(disabled)
            it.setStageTime(stageTime.value)
        }
    )
}

/**
 * The stage of the editor's preview: [onStageElementClicked] gets the element tapped (or none),
 * [onStageElementValueChange] the element double-tapped to edit it, [duration] the time shown.
 */
@Composable
fun StageFragment(
    modifier: Modifier = Modifier,
    onStageElementClicked: (StageElement?) -> Unit,
    onStageElementValueChange: (StageElement) -> Unit = {},
    stage: Stage = remember { Stage() },
    duration: State<Long> = remember { mutableStateOf(0L) },
) {
    // Clicks map to the target listener, double-taps to the double-tap listener, and duration to
    // stage time.
    StageFragment(
        modifier = modifier,
        targetListener = onStageElementClicked,
        doubleTapListener = onStageElementValueChange,
        stage = stage,
        stageTime = duration,
    )
}
