package com.garlero.engine.scene.composition

import android.graphics.Canvas
import com.garlero.engine.scene.BasicStageElement

/**
 * An element made of parts laid out together (icon and text); drawn with its [opacity].
 */
abstract class CompositionElement(w: Float, h: Float) : BasicStageElement(w, h) {

    var opacity: Float = 1f
        set(value) {
            field = value.coerceIn(0f, 1f)
            refresh()
        }

    abstract fun drawParts(canvas: Canvas, time: Long)

    override fun drawSimple(canvas: Canvas, time: Long) {
        val count = canvas.saveLayerAlpha(rect, (opacity * 255).toInt())
        drawParts(canvas, time)
        canvas.restoreToCount(count)
    }
}
