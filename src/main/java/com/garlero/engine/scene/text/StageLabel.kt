/*
 * Lays out and draws a block of text as a stage element. Setters that change metrics call
 * relayout, which measures each line with the prepared paint, derives the padding and the arc's
 * sag, and resizes the element; setters that only change colours call refresh. drawSimple draws
 * the background and border, then for each line an optional stroke pass and a fill pass, either
 * straight or along an arc built by drawLine. meta and applyMeta turn the whole style into a
 * string map and back, and copy and copyFrom reuse that map.
 */
package com.garlero.engine.scene.text

import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.text.shadow.ShadowConfig
import java.io.File
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max

/**
 * Text on the stage: its lines drawn with fill, stroke, shadow, an optional background with
 * border, bent along an arc ([curveFactor] -1..1) or filled with an image ([shaderBitmapPath]).
 * The fill colour's opacity is the opacity of the whole label.
 */
class StageLabel : BasicStageElement(0f, 0f) {

    /**
     * Shared by measuring and drawing, so preparePaint has to run first each time to set the
     * current size, typeface and letter spacing.
     */
    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Kept apart from the text paint so the box's style and stroke width never change how the text
     * is drawn.
     */
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var textLines: List<String> = listOf("")
        set(value) {
            // Trailing line breaks are cut from each line, and an empty list becomes one empty
            // line, so layout always has at least one line to measure.
            field = value.map { it.trimEnd('\n', '\r') }.ifEmpty { listOf("") }
            relayout()
        }

    /**
     * Lines are joined with "\n"; meta stores this string and applyMeta splits it on "\n" again.
     */
    val text: String get() = textLines.joinToString("\n")

    private var size = 80f
    val textSize: Float get() = size

    /**
     * A new size changes the font metrics and line widths, so the element is resized through
     * relayout.
     */
    fun setTextSize(size: Float) {
        this.size = size
        relayout()
    }

    var typeFacePath: String = ""
        /**
         * The JVM name keeps this setter from clashing with the explicit setTypeFacePath below,
         * which takes the same argument.
         */
        @JvmName("assignTypeFacePath")
        set(value) {
            field = value
            // A missing or unloadable file gives the default typeface, so a bad path never stops
            // the label from drawing.
            typeface = loadTypeface(value)
            relayout()
        }

    fun setTypeFacePath(path: String) {
        typeFacePath = path
    }

    private var typeface: Typeface = Typeface.DEFAULT

    /**
     * Extra space between letters, in em (as the text editor sets it).
     */
    var letterSpacing: Float = 0f
        set(value) {
            field = value
            relayout()
        }

    /**
     * Extra space between lines, in stage units.
     */
    var lineSpacing: Int = 0
        set(value) {
            field = value
            relayout()
        }

    /**
     * Alignment only moves lines inside the box and leaves its size unchanged, so refresh is
     * enough.
     */
    var align: Paint.Align = Paint.Align.CENTER
        set(value) {
            field = value
            refresh()
        }

    /**
     * Its opacity is drawn as a layer over the whole label, while the text itself is filled at
     * full opacity.
     */
    private var fill = ElementColorModel(0xFFFFFFFF.toInt())
    val fillColor: ElementColorModel get() = fill
    fun setFillColor(color: ElementColorModel) {
        fill = color
        refresh()
    }

    private var stroke = ElementColorModel.TRANSPARENT
    val strokeColor: ElementColorModel get() = stroke
    fun setStrokeColor(color: ElementColorModel) {
        stroke = color
        refresh()
    }

    private var strokeW = 0f
    val strokeWidth: Float get() = strokeW
    /**
     * The stroke width is part of the padding, so a change resizes the element.
     */
    fun setStrokeWidth(width: Float) {
        strokeW = width
        relayout()
    }

    private var background = ElementColorModel.TRANSPARENT
    val backgroundColor: ElementColorModel get() = background
    fun setBackgroundColor(color: ElementColorModel) {
        background = color
        refresh()
    }

    private var border = ElementColorModel.TRANSPARENT
    val borderColor: ElementColorModel get() = border
    fun setBorderColor(color: ElementColorModel) {
        border = color
        refresh()
    }

    var borderWidth: Float = 0f
        set(value) {
            field = value
            // The border width is also part of the padding, hence relayout rather than refresh.
            relayout()
        }

    var cornerRadius: Float = 0f
        set(value) {
            field = value
            refresh()
        }

    private var shadow = ShadowConfig()
    val shadowColor: ElementColorModel get() = ElementColorModel(shadow.color)
    val shadowBlurRadius: Float get() = shadow.radius
    fun setShadowConfig(config: ShadowConfig) {
        shadow = config
        refresh()
    }

    var curveFactor: Float = 0f
        set(value) {
            // Clamped so the sweep, |curveFactor|·π, is at most a half circle.
            field = value.coerceIn(-1f, 1f)
            relayout()
        }

    /**
     * An image file the text is filled with (a mask), or empty.
     */
    var shaderBitmapPath: String = ""
        set(value) {
            field = value
            // Clearing the cached shader makes textShader decode the new file on the next draw.
            shader = null
            refresh()
        }

    /**
     * Built lazily by textShader and kept until shaderBitmapPath changes.
     */
    private var shader: Shader? = null

    // layout results
    private var lineHeight = 0f
    /**
     * The font's ascent is negative, so subtracting it from a line's top gives that line's
     * baseline.
     */
    private var ascent = 0f
    /**
     * Space on each side of the text: 15% of the size plus the stroke and border widths. For
     * example, size 80 with stroke 4 and border 2 gives 12 + 4 + 2 = 18.
     */
    private var padding = 0f
    /**
     * Extra height a bent line needs, which is how far the arc's ends lie from its middle.
     */
    private var sag = 0f
    /**
     * Width of each line at the current paint, matched by index to textLines.
     */
    private val lineWidths = ArrayList<Float>()

    init {
        // Gives the element its size for the default text before anything is drawn.
        relayout()
    }

    /**
     * Sets the text wrapped into lines no wider than [width] at the current size and typeface.
     */
    fun autoFitIn(width: Float, text: String) {
        // Wraps with the same size, typeface and spacing that drawing uses, so each wrapped line
        // fits in width.
        preparePaint()
        // The width is clamped to at least 1 px, and the text's own line breaks still start new
        // lines.
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, max(1, width.toInt())).build()
        // Each layout line becomes one entry. A trailing "\n" kept in the substring is trimmed by
        // the textLines setter.
        textLines = (0 until layout.lineCount).map { text.substring(layout.getLineStart(it), layout.getLineEnd(it)) }
    }

    private fun preparePaint() {
        paint.textSize = size
        paint.typeface = typeface
        paint.letterSpacing = letterSpacing
    }

    private fun relayout() {
        preparePaint()
        val fm = paint.fontMetrics
        ascent = fm.ascent
        // lineSpacing is part of every line's height, including the last one, which the height
        // below takes back off.
        lineHeight = fm.descent - fm.ascent + lineSpacing
        padding = size * 0.15f + strokeW + borderWidth
        lineWidths.clear()
        textLines.forEach { lineWidths.add(paint.measureText(it)) }
        val textW = lineWidths.maxOrNull() ?: 0f
        // n lines take n line heights less one spacing. For example, 3 lines with metrics height
        // 100 and spacing 10 give 3·110 − 10 = 320.
        val textH = lineHeight * textLines.size - lineSpacing
        // sag = r·(1 − cos(sweep/2)). With curveFactor 0.5 and a widest line of 300, the sweep is
        // π/2 and r ≈ 191, so sag ≈ 191·(1 − 0.707) ≈ 56.
        sag = arc(textW)?.let { (r, sweep) -> r * (1 - cos(sweep / 2)) }?.toFloat() ?: 0f
        // The widest line plus padding on both sides sets the width. The sag is added to the
        // height so bent lines have room.
        setSize(textW + 2 * padding, textH + sag + 2 * padding)
        refresh()
    }

    /**
     * Radius and sweep (radians) of the arc a line of [width] is bent along, or null when flat.
     */
    private fun arc(width: Float): Pair<Double, Double>? {
        // No curve, or nothing to bend, means flat. This also avoids dividing by a zero sweep.
        if (curveFactor == 0f || width <= 0f) return null
        val sweep = abs(curveFactor) * PI
        // The arc's length equals the line's width, so r = width / sweep. A factor of 1 gives a
        // half circle of radius width/π.
        return width / sweep to sweep
    }

    override fun drawSimple(canvas: Canvas, time: Long) {
        // With fill opacity below 1, the box, stroke and text go into one layer at that alpha, so
        // overlaps do not darken. For example, opacity 0.5 gives layer alpha 127.
        val layer = if (fill.opacity < 1f) canvas.saveLayerAlpha(rect, (fill.opacity.coerceIn(0f, 1f) * 255).toInt()) else -1
        if (!background.isTransparent()) {
            background.applyTo(boxPaint, rect)
            boxPaint.style = Paint.Style.FILL
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, boxPaint)
        }
        if (borderWidth > 0f && !border.isTransparent()) {
            border.applyTo(boxPaint, rect)
            boxPaint.style = Paint.Style.STROKE
            boxPaint.strokeWidth = borderWidth
            // Inset by half the stroke so the border's outer edge lies on the element's bounds.
            val r = RectF(rect).apply { inset(borderWidth / 2, borderWidth / 2) }
            canvas.drawRoundRect(r, cornerRadius, cornerRadius, boxPaint)
        }
        // Sets size, typeface and spacing again so drawing matches the widths relayout measured.
        preparePaint()
        textLines.forEachIndexed { i, line ->
            val baseline = padding + (if (curveFactor > 0f) sag else 0f) + i * lineHeight - ascent
            // The stroke pass comes first so the fill covers the stroke's inner half.
            if (strokeW > 0f && !stroke.isTransparent()) {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = strokeW
                paint.strokeJoin = Paint.Join.ROUND
                stroke.applyTo(paint, rect)
                setShadow()
                drawLine(canvas, line, i, baseline)
            }
            paint.style = Paint.Style.FILL
            // Drawn at opacity 1 because the label's opacity is already applied by the layer.
            fill.copy(opacity = 1f).applyTo(paint, rect)
            // When an image is set, its shader fills the glyphs in place of the colour.
            textShader()?.let { paint.shader = it }
            // The shadow goes only on the first pass drawn, the stroke if there is one, otherwise
            // the fill, so it never appears twice.
            if (strokeW <= 0f || stroke.isTransparent()) setShadow() else paint.clearShadowLayer()
            drawLine(canvas, line, i, baseline)
        }
        // Cleared so neither the shadow nor the image shader carries into the next draw's stroke
        // pass.
        paint.clearShadowLayer()
        paint.shader = null
        if (layer >= 0) canvas.restoreToCount(layer)
    }

    private fun setShadow() {
        // Only a colour with a non-zero alpha byte casts a shadow. A radius of 0 is raised to 0.01
        // because a zero radius removes the shadow layer.
        if (shadow.color ushr 24 != 0) {
            paint.setShadowLayer(max(shadow.radius, 0.01f), shadow.dx, shadow.dy, shadow.color)
        } else {
            paint.clearShadowLayer()
        }
    }

    private fun drawLine(canvas: Canvas, line: String, index: Int, baseline: Float) {
        // Falls back to measuring when the index is beyond the cached widths.
        val w = lineWidths.getOrElse(index) { paint.measureText(line) }
        val bend = arc(w)
        if (bend == null) {
            paint.textAlign = align
            // The x position matches textAlign: the left padding, the middle, or the right edge
            // less padding.
            val x = when (align) {
                Paint.Align.LEFT -> padding
                Paint.Align.CENTER -> rect.centerX()
                Paint.Align.RIGHT -> rect.right - padding
            }
            canvas.drawText(line, x, baseline, paint)
            return
        }
        val (r, sweep) = bend
        val deg = Math.toDegrees(sweep).toFloat()
        // The centre of the line's horizontal slot. The arc is centred on it so it aligns the way
        // a flat line would.
        val cx = when (align) {
            Paint.Align.LEFT -> padding + w / 2
            Paint.Align.CENTER -> rect.centerX()
            Paint.Align.RIGHT -> rect.right - padding - w / 2
        }
        val path = Path()
        if (curveFactor > 0f) {
            // an arch: the line's middle is highest
            val cy = baseline - sag + r.toFloat()
            // The circle's top sits at baseline − sag, where a flat line would sit. The arc is
            // centred on 270° (the top) and runs clockwise, so the text reads left to right and
            // its ends drop by sag.
            path.addArc(RectF(cx - r.toFloat(), cy - r.toFloat(), cx + r.toFloat(), cy + r.toFloat()), 270f - deg / 2, deg)
        } else {
            // The circle's bottom touches the baseline. Starting at 90° + deg/2 and sweeping −deg
            // runs from left to right along the bottom, so the ends rise by sag.
            val cy = baseline - r.toFloat()
            path.addArc(RectF(cx - r.toFloat(), cy - r.toFloat(), cx + r.toFloat(), cy + r.toFloat()), 90f + deg / 2, -deg)
        }
        // Left alignment starts the text at the path's start, since cx already placed the arc.
        paint.textAlign = Paint.Align.LEFT
        canvas.drawTextOnPath(line, path, 0f, 0f, paint)
    }

    private fun textShader(): Shader? {
        if (shaderBitmapPath.isEmpty()) return null
        shader?.let { return it }
        // A file that cannot be decoded gives no shader, so the plain fill colour is used and
        // decoding is tried again on the next draw.
        val bmp = BitmapFactory.decodeFile(shaderBitmapPath) ?: return null
        val s = BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Scales the image to cover the label with the larger of the two ratios. For example, a
        // 100×50 image on a 400×100 label scales by max(4, 2) = 4.
        val k = max(rect.width() / bmp.width, rect.height() / bmp.height)
        s.setLocalMatrix(Matrix().apply { setScale(k, k) })
        shader = s
        return s
    }

    private fun loadTypeface(path: String): Typeface =
        if (path.isEmpty() || !File(path).exists()) Typeface.DEFAULT else try {
            Typeface.createFromFile(path)
        } catch (e: Exception) {
            // A font file that exists but cannot be read is logged and replaced with the default
            // typeface.
            Log.w("StageLabel", "font $path not loaded", e)
            Typeface.DEFAULT
        }

    /**
     * A new label with this label's text, style and placement.
     */
    fun copy(): StageLabel = StageLabel().also {
        // Style is copied through the meta map and placement through the base element's copy.
        it.copyFrom(this)
        copyBaseTo(it)
    }

    /**
     * Takes the text and style of [other]; the placement stays.
     */
    fun copyFrom(other: StageLabel) {
        // Uses the same string map as saving, so every key meta writes is taken over.
        applyMeta(other.meta())
    }

    /**
     * Drops the placement (position, scale, rotation).
     */
    fun reset() {
        // Only the transformation is cleared. Text and style stay.
        getTransformationMatrix().reset()
        refresh()
    }

    /**
     * Colours are stored as "color;toColor;opacity", the shadow as "radius;dx;dy;color", and
     * numbers by toString.
     */
    override fun meta(): HashMap<String, String> = hashMapOf(
        "text" to text,
        "textSize" to size.toString(),
        "typeFacePath" to typeFacePath,
        "letterSpacing" to letterSpacing.toString(),
        "lineSpacing" to lineSpacing.toString(),
        "align" to align.name,
        "fill" to fill.encode(),
        "stroke" to stroke.encode(),
        "strokeWidth" to strokeW.toString(),
        "background" to background.encode(),
        "border" to border.encode(),
        "borderWidth" to borderWidth.toString(),
        "cornerRadius" to cornerRadius.toString(),
        "shadow" to with(shadow) { "$radius;$dx;$dy;$color" },
        "curveFactor" to curveFactor.toString(),
        "shaderBitmapPath" to shaderBitmapPath,
    )

    override fun applyMeta(meta: Map<String, String>) {
        // Keys missing from the map keep their current values. Size, fill and the other backing
        // fields are set without their setters, so the closing relayout is what resizes for them.
        meta["textSize"]?.let { size = it.toFloat() }
        meta["typeFacePath"]?.let { typeFacePath = it }
        meta["letterSpacing"]?.let { letterSpacing = it.toFloat() }
        meta["lineSpacing"]?.let { lineSpacing = it.toInt() }
        meta["align"]?.let { align = Paint.Align.valueOf(it) }
        meta["fill"]?.let { fill = decode(it) }
        meta["stroke"]?.let { stroke = decode(it) }
        meta["strokeWidth"]?.let { strokeW = it.toFloat() }
        meta["background"]?.let { background = decode(it) }
        meta["border"]?.let { border = decode(it) }
        meta["borderWidth"]?.let { borderWidth = it.toFloat() }
        meta["cornerRadius"]?.let { cornerRadius = it.toFloat() }
        // Read by position after splitting on ";". A string with fewer than four parts throws.
        meta["shadow"]?.split(";")?.let { shadow = ShadowConfig(it[0].toFloat(), it[1].toFloat(), it[2].toFloat(), it[3].toInt()) }
        meta["curveFactor"]?.let { curveFactor = it.toFloat() }
        meta["shaderBitmapPath"]?.let { shaderBitmapPath = it }
        // Set after the style so its relayout measures with the new values.
        meta["text"]?.let { textLines = it.split("\n") }
        relayout()
    }

    private fun ElementColorModel.encode() = "$color;$toColor;$opacity"

    /**
     * The reverse of encode: "color;toColor;opacity", read by position.
     */
    private fun decode(s: String): ElementColorModel =
        s.split(";").let { ElementColorModel(it[0].toInt(), it[1].toInt(), it[2].toFloat()) }
}
