/*
 * Draws a watermark that sizes itself around a StageLabel plus an icon square whose side equals
 * the label's height, inside CompositionElement's opacity layer. relayout recomputes the size
 * whenever the label asks for a redraw, the design switches, or meta is applied; for this, the
 * label's redraw callback is taken over. meta flattens this element's fields together with the
 * label's keys under a "label." prefix, and applyMeta splits them back apart.
 */
package com.garlero.engine.scene.composition.watermark

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.composition.CompositionElement
import com.garlero.engine.scene.composition.templates.DesignChangeableTemplate
import com.garlero.engine.scene.text.StageLabel

/**
 * A watermark: an icon (a drawable resource) with a text label, the icon left of the text or
 * above it.
 */
class WaterMarkTemplate(
    val icon: Int,
    private val loader: ResourceDrawableLoader,
    val label: StageLabel
) : CompositionElement(0f, 0f), DesignChangeableTemplate {

    private val drawable: Drawable? = loader.getDrawable(icon)

    var design: Int = ICON_LEFT
        private set

    init {
        // Takes over the label's redraw callback, so any label change resizes the watermark.
        label.refreshDrawingCallback = { relayout() }
        relayout()
    }

    override fun switchDesign() {
        // Cycles 0, 1, 0 across the two designs.
        design = (design + 1) % DESIGNS
        relayout()
    }

    private fun iconSide() = label.rect.height()

    private fun relayout() {
        val side = iconSide()
        val l = label.rect
        if (design == ICON_LEFT) {
            // A 200 x 40 label gives 40 + 16 + 200 = 256 by 40.
            setSize(side + GAP + l.width(), l.height())
        } else {
            // The same label gives max(40, 200) = 200 by 40 + 16 + 40 = 96.
            setSize(maxOf(side, l.width()), side + GAP + l.height())
        }
        refresh()
    }

    override fun drawParts(canvas: Canvas, time: Long) {
        val side = iconSide()
        val l = label.rect
        val (iconX, iconY, textX, textY) = if (design == ICON_LEFT) {
            listOf(0f, 0f, side + GAP, 0f)
        } else {
            // With the icon on top, both the icon and the text are centred across the element's
            // width.
            listOf((rect.width() - side) / 2, 0f, (rect.width() - l.width()) / 2, side + GAP)
        }
        drawable?.let {
            it.setBounds(iconX.toInt(), iconY.toInt(), (iconX + side).toInt(), (iconY + side).toInt())
            it.draw(canvas)
        }
        val count = canvas.save()
        canvas.translate(textX, textY)
        // The label is drawn at (textX, textY) by translating the canvas, and the save and restore
        // undo that shift.
        label.drawSimple(canvas, time)
        canvas.restoreToCount(count)
    }

    /**
     * The label is copied, so the two watermarks do not share it; the copy's size is recomputed
     * before copyBaseTo runs.
     */
    fun copy(): WaterMarkTemplate = WaterMarkTemplate(icon, loader, label.copy()).also {
        it.design = design
        it.opacity = opacity
        it.relayout()
        copyBaseTo(it)
    }

    override fun meta(): HashMap<String, String> = HashMap<String, String>().also { meta ->
        meta["icon"] = icon.toString()
        meta["design"] = design.toString()
        meta["opacity"] = opacity.toString()
        label.meta().forEach { (k, v) -> meta[LABEL + k] = v }
    }

    /**
     * Label keys lose their prefix before they reach the label; a missing design or opacity falls
     * back to ICON_LEFT or 1. The icon is not read here, since it is fixed at construction; iconOf
     * reads it for whoever builds the template.
     */
    override fun applyMeta(meta: Map<String, String>) {
        label.applyMeta(meta.filterKeys { it.startsWith(LABEL) }.mapKeys { it.key.removePrefix(LABEL) })
        design = meta["design"]?.toInt() ?: ICON_LEFT
        opacity = meta["opacity"]?.toFloat() ?: 1f
        relayout()
    }

    companion object {
        const val ICON_LEFT = 0
        const val ICON_TOP = 1
        private const val DESIGNS = 2
        private const val GAP = 16f
        private const val LABEL = "label."

        /**
         * The icon id kept in a watermark's meta.
         */
        fun iconOf(meta: Map<String, String>): Int = meta["icon"]?.toInt() ?: 0
    }
}
