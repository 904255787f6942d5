package com.garlero.engine.scene

import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.garlero.engine.util.color.setColorOpacity

/**
 * An element colour: solid ([toColor] == [color]) or a left-to-right gradient, with an opacity
 * 0..1 on top of the colours' own alpha.
 */
data class ElementColorModel(
    val color: Int,
    val toColor: Int = color,
    val opacity: Float = 1f
) {
    /**
     * A solid colour when [toColor] is null.
     */
    constructor(color: Int, toColor: Int?) : this(color, toColor ?: color, 1f)

    fun isTransparent(): Boolean = opacity <= 0f || (color ushr 24 == 0 && toColor ushr 24 == 0)

    /**
     * Sets the paint to this colour over [bounds]: a plain colour or a gradient shader.
     */
    fun applyTo(paint: Paint, bounds: RectF) {
        if (color == toColor) {
            paint.shader = null
            paint.color = withOpacity(color)
        } else {
            paint.color = setColorOpacity(0xFF000000.toInt(), opacity)
            paint.shader = LinearGradient(
                bounds.left, bounds.top, bounds.right, bounds.top,
                color, toColor, Shader.TileMode.CLAMP
            )
        }
    }

    private fun withOpacity(c: Int): Int = setColorOpacity(c, (c ushr 24) / 255f * opacity)

    companion object {
        val TRANSPARENT = ElementColorModel(0, 0, 1f)
    }
}
