// Stand-in for the engine's GL preview surface (the renderer is not rebuilt here, see README "stubs
// and stand-ins"): it draws the engine's frame with Canvas, the frame at pauseProgress while paused;
// while playing it advances the progress over the movie's length, wrapping at 1.
package com.garlero.reely.ui.editor.preview

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.nativeCanvas
import com.garlero.editorvm.BasicEditorVM

@Composable
fun ReelyPreview(
    vm: BasicEditorVM,
    isPlaying: Boolean,
    pauseProgress: State<Float>,
    onProgress: (Float) -> Unit,
) {
    val playProgress = remember { mutableFloatStateOf(0f) }
    LaunchedEffect(isPlaying) {
        if (!isPlaying) return@LaunchedEffect
        playProgress.floatValue = pauseProgress.value
        var last = withFrameNanos { it }
        while (true) {
            val now = withFrameNanos { it }
            val length = vm.engine.duration().coerceAtLeast(1L)
            playProgress.floatValue = (playProgress.floatValue + (now - last) / 1_000_000f / length) % 1f
            last = now
            onProgress(playProgress.floatValue)
        }
    }
    Canvas(Modifier.fillMaxSize()) {
        val progress = if (isPlaying) playProgress.floatValue else pauseProgress.value
        val timeMs = (progress * vm.engine.duration()).toLong()
        vm.engine.drawFrame(drawContext.canvas.nativeCanvas, size.width.toInt(), size.height.toInt(), timeMs)
    }
}
