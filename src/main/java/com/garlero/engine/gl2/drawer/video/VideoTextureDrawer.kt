// Stand-in for the renderer's video drawer (the GL renderer is not rebuilt here): takes the
// frame of the video at the clip's source position with MediaMetadataRetriever.
package com.garlero.engine.gl2.drawer.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import com.garlero.engine.gl2.clip.RenderClipBasic
import com.garlero.engine.gl2.drawer.GLDrawer
import com.garlero.engine.gl2.drawer.drawPicture

class VideoTextureDrawer(private val context: Context, private val uri: Uri) : GLDrawer {

    private var retriever: MediaMetadataRetriever? = null
    private var lastUs = -1L
    private var lastFrame: Bitmap? = null

    @Synchronized
    override fun draw(canvas: Canvas, width: Int, height: Int, timeMs: Long, clip: RenderClipBasic) {
        val us = (clip.sourceStartMs + timeMs - clip.startTime).coerceAtLeast(0L) * 1000L
        if (us != lastUs) {
            lastUs = us
            lastFrame = try {
                val r = retriever ?: MediaMetadataRetriever().also {
                    it.setDataSource(context, uri)
                    retriever = it
                }
                r.getFrameAtTime(us, MediaMetadataRetriever.OPTION_CLOSEST) ?: lastFrame
            } catch (e: Exception) {
                Log.w("VideoTextureDrawer", "no frame of $uri at $us us", e)
                lastFrame
            }
        }
        lastFrame?.let { drawPicture(canvas, it, width, height, clip) }
    }

    @Synchronized
    override fun release() {
        retriever?.release()
        retriever = null
        lastFrame = null
    }
}
