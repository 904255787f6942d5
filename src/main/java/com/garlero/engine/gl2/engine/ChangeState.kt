// Stand-in for the renderer's clip changes (the GL renderer is not rebuilt here).
package com.garlero.engine.gl2.engine

import android.graphics.Matrix
import android.graphics.RectF

sealed class ChangeState {
    /**
     * A video clip shows its source from [startMs] on, for [durationMs].
     */
    data class VideoStartPosition(val startMs: Long, val durationMs: Long) : ChangeState()

    /**
     * An image or video clip is cropped: its picture mapped by [matrix], of which [rect] is shown.
     */
    data class VideoMatrixTransform(val matrix: Matrix, val rect: RectF) : ChangeState()
}
