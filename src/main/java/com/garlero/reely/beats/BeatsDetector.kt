package com.garlero.reely.beats

import com.garlero.music.data.AudioDecoder
import java.io.File
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Finds the beats of a song: onsets of its decoded samples by spectral flux (the rise of each
 * frequency's magnitude from one frame to the next), picked as peaks above the local mean.
 */
class BeatsDetector {
    private var listener: BeatDetectListener? = null

    fun initialize(listener: BeatDetectListener) {
        this.listener = listener
    }

    /** Decodes the file at [path] and reports its beats to the listener; blocks until done. */
    fun readAudioDataFromFile(path: String) {
        val (samples, sampleRate) = AudioDecoder.decodeMono(File(path)) ?: return
        detect(samples, sampleRate)
    }

    private fun detect(samples: FloatArray, sampleRate: Int) {
        val size = Integer.highestOneBit(sampleRate / FRAMES_PER_SECOND).coerceAtLeast(MIN_FRAME)
        val hop = size / 4
        if (samples.size < size) return
        val frames = (samples.size - size) / hop + 1
        val window = FloatArray(size) { (0.5 - 0.5 * cos(2 * PI * it / size)).toFloat() }
        val re = FloatArray(size)
        val im = FloatArray(size)
        var previous = FloatArray(size / 2)
        val flux = FloatArray(frames) { frame ->
            for (i in 0 until size) {
                re[i] = samples[frame * hop + i] * window[i]
                im[i] = 0f
            }
            fft(re, im)
            val magnitude = FloatArray(size / 2) { sqrt(re[it] * re[it] + im[it] * im[it]) }
            var rise = 0f
            for (k in magnitude.indices) rise += (magnitude[k] - previous[k]).coerceAtLeast(0f)
            previous = magnitude
            if (frame == 0) 0f else rise
        }
        val mean = flux.average().toFloat()
        val std = sqrt(flux.fold(0.0) { s, v -> s + (v - mean) * (v - mean) } / frames).toFloat()
        if (std == 0f) return
        val z = FloatArray(frames) { (flux[it] - mean) / std }
        val w = (PEAK_WINDOW_MS * sampleRate / 1000 / hop).coerceAtLeast(1)
        val peaks = (0 until frames).filter { n ->
            val around = (n - w).coerceAtLeast(0)..(n + w).coerceAtMost(frames - 1)
            val before = (n - 3 * w).coerceAtLeast(0)..(n + w).coerceAtMost(frames - 1)
            around.all { z[it] <= z[n] } && around.first { z[it] == z[n] } == n &&
                z[n] >= before.sumOf { z[it].toDouble() }.toFloat() / before.count() + DELTA
        }
        val strongest = peaks.maxOfOrNull { z[it] } ?: return
        for (n in peaks) {
            // A frame's time is its middle.
            listener?.onBeatDetected((n * hop + size / 2) * 1000f / sampleRate, z[n] / strongest)
        }
    }

    /** In-place radix-2 FFT; the size is a power of two. */
    private fun fft(re: FloatArray, im: FloatArray) {
        val n = re.size
        var j = 0
        for (i in 1 until n) {
            var bit = n shr 1
            while (j and bit != 0) {
                j = j xor bit
                bit = bit shr 1
            }
            j = j xor bit
            if (i < j) {
                re[i] = re[j].also { re[j] = re[i] }
                im[i] = im[j].also { im[j] = im[i] }
            }
        }
        var len = 2
        while (len <= n) {
            val angle = -2 * PI / len
            for (start in 0 until n step len) {
                for (k in 0 until len / 2) {
                    val c = cos(angle * k).toFloat()
                    val s = sin(angle * k).toFloat()
                    val a = start + k
                    val b = a + len / 2
                    val tr = re[b] * c - im[b] * s
                    val ti = re[b] * s + im[b] * c
                    re[b] = re[a] - tr
                    im[b] = im[a] - ti
                    re[a] += tr
                    im[a] += ti
                }
            }
            len = len shl 1
        }
    }

    companion object {
        /** Where detection runs: it is CPU work. */
        val beatsDispatcher: CoroutineDispatcher = Dispatchers.Default

        /** About 20 frames a second, each a power of two of samples. */
        private const val FRAMES_PER_SECOND = 20
        private const val MIN_FRAME = 64
        /** A beat is the highest frame within this many ms either side. */
        private const val PEAK_WINDOW_MS = 50
        /** How far, in standard deviations of the flux, a beat rises above the mean before it. */
        private const val DELTA = 1f
    }
}
