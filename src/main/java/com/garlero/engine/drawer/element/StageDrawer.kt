package com.garlero.engine.drawer.element

import android.graphics.Canvas
import android.graphics.Matrix
import com.garlero.engine.scene.Stage

/**
 * Draws the elements of a stage that are visible at a time, in layer order.
 */
class StageDrawer(val stage: Stage) {

    /**
     * [matrix] maps stage coordinates onto [canvas].
     */
    fun drawFrame(matrix: Matrix, canvas: Canvas, timeMs: Long) {
        val count = canvas.save()
        canvas.concat(matrix)
        try {
            for (element in stage.elements) {
                if (!element.isHidden && element.hasDrawInTime(timeMs)) {
                    element.draw(canvas, timeMs)
                }
            }
        } finally {
            canvas.restoreToCount(count)
        }
    }

    /**
     * The matrix that fits the stage viewport onto a [width] x [height] frame.
     */
    fun viewportMatrix(width: Int, height: Int): Matrix = Matrix().apply {
        setScale(width / stage.viewPortWidth, height / stage.viewPortHeight)
    }
}
