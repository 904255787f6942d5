/*
 * Parses the header of a RIFF/WAVE file and reads its PCM data as mono floats. read walks the
 * chunks and keeps the fmt chunk. On reaching the data chunk, it checks the format tag and bit
 * depth and records where the samples start and how many bytes there are. readMono later reopens
 * the file at that offset. durationMs uses the header when read succeeds and the platform's
 * metadata otherwise.
 */
package com.garlero.music.data

import android.media.MediaMetadataRetriever
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A RIFF/WAVE file of integer PCM (8, 16, 24 or 32 bits). [read] gives null for anything else.
 */
class WavFile private constructor(
    private val file: File,
    val sampleRate: Int,
    val channels: Int,
    val bitsPerSample: Int,
    private val dataOffset: Long,
    private val dataSize: Long
) {
    /**
     * A frame is channels times bytes per sample: 176400 data bytes of 16-bit stereo are 44100
     * frames, which at 44100 Hz is 1000 ms.
     */
    val frames: Long get() = dataSize / (channels * bitsPerSample / 8)

    val durationMs: Int get() = (frames * 1000 / sampleRate).toInt()

    /** The samples, channels averaged, in -1..1. */
    fun readMono(): FloatArray {
        val bytes = bitsPerSample / 8
        val buffer = ByteBuffer.allocate((frames * channels * bytes).toInt()).order(ByteOrder.LITTLE_ENDIAN)
        RandomAccessFile(file, "r").use { it.seek(dataOffset); it.readFully(buffer.array()) }
        // Full scale is 2 to the power of bits minus one, e.g. 32768 for 16 bits, so samples land
        // in -1..1.
        val scale = (1L shl (bitsPerSample - 1)).toFloat()
        return FloatArray(frames.toInt()) {
            var sum = 0f
            repeat(channels) {
                sum += when (bytes) {
                    // 8-bit samples are unsigned, with silence at 128, so 128 is subtracted first.
                    1 -> ((buffer.get().toInt() and 0xff) - 128).toFloat()
                    2 -> buffer.short.toFloat()
                    // 24-bit samples are assembled little-endian; only the top byte keeps its
                    // sign, which sign-extends the result.
                    3 -> ((buffer.get().toInt() and 0xff) or ((buffer.get().toInt() and 0xff) shl 8) or
                        (buffer.get().toInt() shl 16)).toFloat()
                    else -> buffer.int.toFloat()
                }
            }
            sum / channels / scale
        }
    }

    companion object {
        private const val PCM = 1
        private const val EXTENSIBLE = 0xFFFE

        fun read(file: File): WavFile? = try {
            RandomAccessFile(file, "r").use { raf ->
                val head = ByteArray(12).also { raf.readFully(it) }
                if (String(head, 0, 4) != "RIFF" || String(head, 8, 4) != "WAVE") return null
                var format: ByteBuffer? = null
                while (raf.filePointer + 8 <= raf.length()) {
                    val chunk = ByteBuffer.wrap(ByteArray(8).also { raf.readFully(it) }).order(ByteOrder.LITTLE_ENDIAN)
                    val id = String(chunk.array(), 0, 4)
                    // Chunk sizes are unsigned 32-bit values, hence the mask.
                    val size = chunk.getInt(4).toLong() and 0xffffffffL
                    if (id == "fmt ") {
                        format = ByteBuffer.wrap(ByteArray(size.toInt()).also { raf.readFully(it) }).order(ByteOrder.LITTLE_ENDIAN)
                    } else if (id == "data") {
                        val fmt = format ?: return null
                        // The fmt chunk holds the format tag at offset 0, channels at 2, sample
                        // rate at 4 and bits per sample at 14.
                        val tag = fmt.getShort(0).toInt() and 0xffff
                        val bits = fmt.getShort(14).toInt()
                        if ((tag != PCM && tag != EXTENSIBLE) || bits !in intArrayOf(8, 16, 24, 32)) return null
                        // A data size that runs past the end of the file is clipped to the bytes
                        // actually present.
                        val data = minOf(size, raf.length() - raf.filePointer)
                        return WavFile(file, fmt.getInt(4), fmt.getShort(2).toInt(), bits, raf.filePointer, data)
                    } else {
                        // A chunk of odd size is followed by one pad byte, so a 7-byte payload
                        // skips 8.
                        raf.seek(raf.filePointer + size + (size and 1))
                    }
                }
                null
            }
        } catch (e: Exception) {
            null
        }

        /** The length of an audio file in ms: from its header for WAV, else from the platform. */
        fun durationMs(file: File): Int = read(file)?.durationMs ?: MediaMetadataRetriever().run {
            try {
                setDataSource(file.absolutePath)
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
            } catch (e: Exception) {
                0
            } finally {
                release()
            }
        }
    }
}
