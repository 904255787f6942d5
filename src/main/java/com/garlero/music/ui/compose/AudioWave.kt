/*
 * Draws an audio file's waveform as 80 rounded bars. produceState decodes the file off the main
 * thread each time the file changes. It reduces the samples to one peak per bar, scaled so that
 * the loudest bar is 1. Until that work finishes, or if decoding fails, nothing is drawn.
 */
package com.garlero.music.ui.compose

import androidx.compose.foundation.Canvas
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import com.garlero.music.data.AudioDecoder
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val BARS = 80

/** The waveform of the audio file: one bar per slice of the song, as high as its loudest sample. */
@Composable
fun AudioWave(modifier: Modifier = Modifier, file: State<File?>) {
    val songFile = file.value
    val peaks by produceState<FloatArray?>(null, songFile) {
        value = songFile?.let { withContext(Dispatchers.Default) { peaks(it) } }
    }
    val color = MaterialTheme.colors.onSurface.copy(alpha = 0.5f)
    Canvas(modifier) {
        val bars = peaks ?: return@Canvas
        // Each bar fills the middle 60% of its slot and is centred vertically. For example, a 400
        // px wide canvas gives a step of 5, so bar 2 starts at x 11 and is 3 px wide.
        val step = size.width / bars.size
        bars.forEachIndexed { i, peak ->
            val height = (peak * size.height).coerceAtLeast(1f)
            drawRoundRect(
                color = color,
                topLeft = Offset(i * step + step * 0.2f, (size.height - height) / 2),
                size = Size(step * 0.6f, height),
                cornerRadius = CornerRadius(step * 0.3f)
            )
        }
    }
}

private fun peaks(file: File): FloatArray? {
    val (samples, _) = AudioDecoder.decodeMono(file) ?: return null
    if (samples.isEmpty()) return null
    val peaks = FloatArray(BARS) { bar ->
        val from = (bar.toLong() * samples.size / BARS).toInt()
        // Slice bounds use Long arithmetic so the product cannot overflow. With fewer than 80
        // samples, each slice is widened to at least one sample; for example, with 40 samples,
        // bars 0 and 1 both cover only sample 0.
        val to = ((bar + 1L) * samples.size / BARS).toInt().coerceAtLeast(from + 1).coerceAtMost(samples.size)
        (from until to).maxOfOrNull { abs(samples[it]) } ?: 0f
    }
    // When every peak is 0 the unscaled array is returned, which avoids dividing by zero.
    val loudest = peaks.max().takeIf { it > 0f } ?: return peaks
    return FloatArray(BARS) { peaks[it] / loudest }
}
