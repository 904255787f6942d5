package com.ixnerex.commonandroid.ui.editor

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garlero.engine.scene.StageElement

/**
 * Play/pause of the movie and its position (0..1). Playing leaves the selected element, so that
 * its frame doesn't stand over the playing movie; seeking pauses.
 */
@Composable
fun ReelyPlayControls(
    modifier: Modifier = Modifier,
    isPlaying: MutableState<Boolean>,
    progress: MutableState<Float>,
    targetState: MutableState<StageElement?>,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = {
            if (!isPlaying.value) targetState.value = null
            isPlaying.value = !isPlaying.value
        }) {
            Icon(
                if (isPlaying.value) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                contentDescription = if (isPlaying.value) "pause" else "play",
                tint = MaterialTheme.colors.onBackground
            )
        }
        Slider(
            value = progress.value.coerceIn(0f, 1f),
            onValueChange = {
                isPlaying.value = false
                progress.value = it
            },
            modifier = Modifier.weight(1f),
            colors = SliderDefaults.colors(
                thumbColor = MaterialTheme.colors.primary,
                activeTrackColor = MaterialTheme.colors.primary,
            )
        )
    }
}
