// Stand-in for the renderer's media transformer (the renderer is not rebuilt here): saveAudio
// copies the audio track of a media item into an MP4 audio file with MediaExtractor and MediaMuxer.
package com.garlero.engine.codec

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import java.io.IOException
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Transform {

    /**
     * Writes the first audio track of [item] to [path]; throws IOException when it has none.
     */
    suspend fun saveAudio(
        context: Context,
        item: MediaItem,
        path: String,
        factory: DefaultMediaSourceFactory
    ) = withContext(Dispatchers.IO) {
        val uri = item.localConfiguration?.uri ?: throw IOException("media item without uri")
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(context, uri, null)
            copyAudio(extractor, path, 0L, Long.MAX_VALUE)
        } finally {
            extractor.release()
        }
    }

    /**
     * Copies the samples of the first audio track between [startUs] and [endUs] into a new file.
     */
    internal fun copyAudio(extractor: MediaExtractor, path: String, startUs: Long, endUs: Long) {
        val muxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        try {
            val track = addAudioTrack(extractor, muxer) ?: throw IOException("no audio track")
            muxer.start()
            writeAudio(extractor, muxer, track, startUs, endUs)
            muxer.stop()
        } finally {
            muxer.release()
        }
    }

    /**
     * Selects the extractor's first audio track and adds it to [muxer]; the muxer's track index.
     */
    internal fun addAudioTrack(extractor: MediaExtractor, muxer: MediaMuxer): Int? {
        for (i in 0 until extractor.trackCount) {
            val format = extractor.getTrackFormat(i)
            if (format.getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true) {
                extractor.selectTrack(i)
                return muxer.addTrack(format)
            }
        }
        return null
    }

    /**
     * Writes the selected track's samples from [startUs] to [endUs], shifted to start at 0.
     */
    internal fun writeAudio(extractor: MediaExtractor, muxer: MediaMuxer, track: Int, startUs: Long, endUs: Long) {
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
        val buffer = ByteBuffer.allocate(1 shl 20)
        val info = MediaCodec.BufferInfo()
        while (true) {
            val size = extractor.readSampleData(buffer, 0)
            val time = extractor.sampleTime
            if (size < 0 || time < 0 || time > endUs) break
            if (time >= startUs) {
                info.set(0, size, time - startUs, extractor.sampleFlags and MediaCodec.BUFFER_FLAG_KEY_FRAME)
                muxer.writeSampleData(track, buffer, info)
            }
            if (!extractor.advance()) break
        }
    }
}
