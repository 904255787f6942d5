// Stand-in for the renderer's clips (the GL renderer is not rebuilt here): a clip is a time span
// on the engine timeline and a drawer that draws its frames onto a Canvas.
package com.garlero.engine.gl2.clip

import android.graphics.Matrix
import android.graphics.RectF
import com.garlero.engine.drawer.element.StageDrawer
import com.garlero.engine.gl2.drawer.GLDrawer

/**
 * Makes the drawer of a clip; called once, when the clip is first drawn.
 */
fun interface DrawerFactory {
    fun create(): GLDrawer
}

/**
 * A clip from [startTime] for [duration] ms; [infinite] clips are drawn at every time.
 */
abstract class RenderClipBasic(
    private val factory: DrawerFactory,
    var startTime: Long,
    var duration: Long,
    val infinite: Boolean = false
) {
    private var drawerInstance: GLDrawer? = null

    val drawer: GLDrawer
        @Synchronized get() = drawerInstance ?: factory.create().also { drawerInstance = it }

    /**
     * Where a video clip starts in its source, in ms.
     */
    @Volatile
    var sourceStartMs: Long = 0L

    /**
     * The crop of an image or video clip: the picture mapped by the matrix, the rect shown.
     */
    @Volatile
    var transform: Pair<Matrix, RectF>? = null

    open fun isActiveAt(timeMs: Long): Boolean =
        infinite || (timeMs >= startTime && timeMs < startTime + duration)

    @Synchronized
    fun release() {
        drawerInstance?.release()
        drawerInstance = null
    }
}

class RenderClip(
    factory: DrawerFactory,
    startTime: Long,
    duration: Long,
    infinite: Boolean = false
) : RenderClipBasic(factory, startTime, duration, infinite)

/**
 * The stage over the clips: drawn at every time, while [drawInGL] says so.
 */
class StageRenderClip(
    factory: DrawerFactory,
    val drawInGL: () -> Boolean,
    val stageDrawer: () -> StageDrawer
) : RenderClipBasic(factory, 0L, Long.MAX_VALUE, true) {
    override fun isActiveAt(timeMs: Long): Boolean = drawInGL()
}
