/*
 * Builds a WAV file with clicks at known times and checks that BeatsDetector, reading the file
 * from disk, reports one beat per click. Each beat must land within 30 ms of its click, and the
 * strongest beat must carry a confidence of 1. clickTrack is top level, so any test in the package
 * can call it.
 */
package com.garlero.reely.beats

import android.app.Application
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.sin
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Writes [file] as a 16-bit mono WAV: a quiet tone with noise, and a click at each of [clicks] (seconds). */
fun clickTrack(file: File, clicks: List<Double>, seconds: Double, rate: Int): File {
    // A fixed seed gives the same noise, and so the same detector input, on every run.
    val random = Random(7)
    val samples = ShortArray((seconds * rate).toInt()) { i ->
        val t = i.toDouble() / rate
        // Each click that has already started adds a 1500 Hz sine decaying as exp(-80 s). At 0.05
        // s after a click the envelope is exp(-4), about 0.018, so each click has faded long
        // before the next one starts.
        val click = clicks.filter { t >= it }.sumOf { val s = t - it; exp(-s * 80) * sin(2 * PI * 1500 * s) }
        val v = 0.1 * sin(2 * PI * 220 * t) + 0.02 * (random.nextDouble() - 0.5) + 0.7 * click
        (v * Short.MAX_VALUE).toInt().toShort()
    }
    val data = samples.size * 2
    // The standard 44-byte PCM header. The RIFF size is 36 plus the data size, the format is 1
    // with one channel, and the byte rate is rate*2 with a block align of 2 for 16-bit mono.
    val bytes = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
        .putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(data)
    samples.forEach { bytes.putShort(it) }
    return file.apply { writeBytes(bytes.array()) }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BeatsDetectorTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun findsTheBeatsOfAClickTrackAtTheirTimes() {
        val clicks = listOf(0.4, 1.0, 1.7, 2.5)
        val file = clickTrack(folder.newFile("clicks.wav"), clicks, 3.0, 22050)
        val beats = mutableListOf<Beat>()
        BeatsDetector().run {
            initialize(object : BeatDetectListener {
                override fun onBeatDetected(time: Float, confidence: Float) {
                    beats += Beat(time, confidence)
                }
            })
            readAudioDataFromFile(file.absolutePath)
        }
        assertEquals(clicks.size, beats.size)
        // Beat times come in milliseconds. For example, the click at 0.4 s is compared with 400
        // ms, give or take 30.
        clicks.zip(beats).forEach { (click, beat) -> assertEquals(click * 1000, beat.time.toDouble(), 30.0) }
        assertEquals(1f, beats.maxOf { it.confidence })
    }
}
