/*
 * Lays text out with StaticLayout at a fixed width, up to three lines with an end ellipsis, and
 * sizes the element's rect to the result. Drawing hands the canvas to that layout.
 */
package com.garlero.engine.scene.text

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils

import com.garlero.engine.scene.BasicStageElement

/**
 * [StageTextLayout] layout is created with specified width, height is defined by actual layout height
 */
class StageTextLayout(
    text: String,
    w: Float,
    textPaint: TextPaint? = null,
    wrapContent: Boolean = true,
    buildExt: StaticLayout.Builder.() -> Unit = {}
) : BasicStageElement(0f, 0f) {


    // Must be declared before layout, which reads it while initializing.
    val paint = textPaint ?: TextPaint().apply {
        textSize = 40f
        color = Color.BLACK
    }

    private val rectBuf = Rect()

    // buildExt runs after the line cap and ellipsis are set, so it can override them.
    val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, w.toInt())
        .setMaxLines(3)
        .setEllipsize(TextUtils.TruncateAt.END)
        .apply(buildExt)
        .build()

    init {
        // With wrapContent the width shrinks to the widest laid-out line, e.g. lines of 300 and
        // 420 under w = 1000 give 420.
        val newW = if (wrapContent) {
            (0 until layout.lineCount).maxOf { layout.getLineWidth(it) }
        } else {
            w
        }
        rect.set(0f,0f, newW, layout.height.toFloat())
    }

    override fun drawSimple(canvas: Canvas, time: Long) {
        layout.draw(canvas)
    }

    companion object {

        /**
         * Splits text into StaticLayout lines using a 40px paint and no line cap, so line end
         * characters such as spaces or newlines stay in each substring.
         */
        fun getTextLinesFitIn(text: String, width: Float = 1024f): List<String> {
            val paint = TextPaint().apply {
                textSize = 40f
                color = Color.BLACK
            }

            val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width.toInt()).build()

            return (0 until layout.lineCount).map { line ->
                text.substring(layout.getLineStart(line), layout.getLineEnd(line))
            }
        }
    }
}
