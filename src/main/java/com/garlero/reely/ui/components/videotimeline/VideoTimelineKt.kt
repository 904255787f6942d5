package com.garlero.reely.ui.components.videotimeline

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.ixnerex.commonandroid.AppDispatchers
import com.ixnerex.commonandroid.ui.components.video.EngineTimeLinePrepared
import com.ixnerex.commonandroid.ui.components.video.VideoTimelineState
import com.ixnerex.commonandroid.ui.components.video.rememberVideoTimelineState
import kotlin.math.ceil
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@Composable
fun LoadFramesInState(
    state: VideoTimelineState,
    frameHeight: Float = 7f,
    editorVM: ReelyEditorVM
) {
    val scope = rememberCoroutineScope()
    // Keyed on state.key, so a new key disposes the previous frames and job before loading again.
    DisposableEffect(state.key) {
        // With the default frameHeight of 7, 7 / 0.5625 ≈ 12.44, which rounds up to 13 frames.
        val widthInFrames =
            ceil(frameHeight / 0.5625f).toInt()
        state.realFrames.value = widthInFrames
        val job = scope.launch(AppDispatchers.imageProcessing) {
            editorVM.doInGLMode {
                state.loadedFramesState.value = generatePreviews(state.realFrames.value)
            }
        }
        onDispose {
            state.loadedFramesState.value.forEach { it.recycle() }
            state.loadedFramesState.value = emptyList()
            // Blocks until the loading coroutine has finished, so dispose returns only after it
            // stops.
            runBlocking {
                job.cancelAndJoin()
            }
        }
    }
}

@Composable
fun EngineTimeLine(
    modifier: Modifier = Modifier,
    editorVM: ReelyEditorVM,
    frameHeight: Float = 7f,
    state: VideoTimelineState = rememberVideoTimelineState()
) {
    EngineTimeLinePrepared(modifier, state)
    LoadFramesInState(state, frameHeight, editorVM)
}
