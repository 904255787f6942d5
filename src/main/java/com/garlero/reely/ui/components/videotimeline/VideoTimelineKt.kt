/*
 * Builds a video timeline filled with preview frames. EngineTimeLine passes one VideoTimelineState
 * to EngineTimeLinePrepared and to LoadFramesInState. LoadFramesInState generates bitmaps on a
 * background dispatcher inside the editor's GL mode, then publishes them to that state.
 */
package com.garlero.reely.ui.components.videotimeline

import android.graphics.Bitmap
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
import kotlinx.coroutines.launch

@Composable
fun LoadFramesInState(
    state: VideoTimelineState,
    frameHeight: Float = 7f,
    editorVM: ReelyEditorVM
) {
    val scope = rememberCoroutineScope()
    // Keyed only on state.key, so a new key disposes the old loader first; changing frameHeight or
    // editorVM alone does not restart it.
    DisposableEffect(state.key) {
        val widthInFrames =
            ceil(frameHeight / 0.5625f).toInt()
        state.realFrames.value = widthInFrames
        // Shared by the job and onDispose so disposal recycles exactly this load's bitmaps; stays
        // empty if cancelled before generation.
        var loaded = emptyList<Bitmap>()
        val job = scope.launch(AppDispatchers.imageProcessing) {
            editorVM.doInGLMode {
                loaded = generatePreviews(state.realFrames.value)
                state.loadedFramesState.value = loaded
            }
        }
        onDispose {
            // The loader is stopped first; the frames it made are recycled once it has finished
            // (a newer state's frames are left alone).
            job.cancel()
            job.invokeOnCompletion {
                if (state.loadedFramesState.value === loaded) state.loadedFramesState.value = emptyList()
                loaded.forEach { it.recycle() }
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
