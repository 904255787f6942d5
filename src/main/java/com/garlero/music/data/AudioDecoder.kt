/*
 * Turns an audio file into one channel of float samples plus their rate. decodeMono first tries
 * WavFile, and when that gives null it runs decodeCompressed. There, MediaExtractor picks the
 * first audio track and feeds its samples to a MediaCodec decoder. The decoder's 16-bit output is
 * averaged across channels into a growing array. Any exception yields null, and the codec and
 * extractor are released on every path.
 */
package com.garlero.music.data

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.File
import java.nio.ByteOrder

/** Decodes audio files to samples: WAV directly, other formats with the platform's MediaCodec. */
object AudioDecoder {
    /**
     * Each dequeue waits at most 10 ms, so the loop keeps alternating between feeding input and
     * draining output.
     */
    private const val TIMEOUT_US = 10_000L

    /** The file's samples, channels averaged, in -1..1, and their rate; null when it can't be decoded. */
    fun decodeMono(file: File): Pair<FloatArray, Int>? =
        WavFile.read(file)?.let { it.readMono() to it.sampleRate } ?: decodeCompressed(file.absolutePath)

    /** Decodes a compressed audio file to mono samples in -1..1 and their rate, or null. */
    private fun decodeCompressed(path: String): Pair<FloatArray, Int>? {
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        try {
            extractor.setDataSource(path)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return null
            val format = extractor.getTrackFormat(track)
            extractor.selectTrack(track)
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            codec.configure(format, null, null, 0)
            codec.start()
            var sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            var channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            // Starts with room for ten seconds of mono samples and grows as needed.
            var out = FloatArray(sampleRate * 10)
            var count = 0
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            while (true) {
                if (!inputDone) {
                    val index = codec.dequeueInputBuffer(TIMEOUT_US)
                    if (index >= 0) {
                        val read = extractor.readSampleData(codec.getInputBuffer(index)!!, 0)
                        // A negative read means the track is exhausted; an empty buffer flagged
                        // end-of-stream tells the decoder to flush.
                        if (read < 0) {
                            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(index, 0, read, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                // Other negative indices, such as try-again-later, fall through, and the loop goes
                // round again.
                val index = codec.dequeueOutputBuffer(info, TIMEOUT_US)
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The decoder's output format replaces the container's values, because the
                    // frame arithmetic below depends on it.
                    sampleRate = codec.outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                    channels = codec.outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                } else if (index >= 0) {
                    // 16-bit PCM, channels interleaved.
                    val pcm = codec.getOutputBuffer(index)!!.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                    // Bytes become frames: 4096 bytes of stereo are 2048 shorts, which is 1024
                    // frames.
                    val frames = info.size / 2 / channels
                    // Capacity at least doubles: an array of 441000 slots holding 440500 samples
                    // becomes 882000 slots when 1024 more arrive.
                    if (count + frames > out.size) out = out.copyOf(maxOf(out.size * 2, count + frames))
                    repeat(frames) {
                        var sum = 0f
                        repeat(channels) { sum += pcm.get() }
                        out[count++] = sum / channels / Short.MAX_VALUE
                    }
                    codec.releaseOutputBuffer(index, false)
                    // This is the only way out of the loop apart from an exception.
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            }
            return out.copyOf(count) to sampleRate
        } catch (e: Exception) {
            return null
        } finally {
            codec?.release()
            extractor.release()
        }
    }
}
