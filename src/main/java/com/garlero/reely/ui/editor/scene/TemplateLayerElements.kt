package com.garlero.reely.ui.editor.scene

import android.graphics.Color
import android.util.Log
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StagePosition
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.scene.text.shadow.ShadowConfig
import com.garlero.engine.util.color.setColorOpacity
import com.garlero.reely.data.appwrite.api.LayerDtoItem
import com.garlero.reely.data.appwrite.api.Text
import com.ixnerex.fontly.core.repo.FontsContentRepo
import com.ixnerex.fontly.data.repo.ColorsRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch

private const val TAG = "TemplateLayerElements"

fun Text.setLabelParams(
    el: StageLabel,
    text: String,
    scope: CoroutineScope,
    stage: Stage,
    layer: LayerDtoItem,
    fontsRepo: FontsContentRepo,
    colorsRepo: ColorsRepo
) {
    // Font size is scaled by 2.5
    this.fontSize?.let { fs ->
        el.setTextSize(fs.toFloat() * 2.5f)
    }
    el.autoFitIn(1080f, text)

    // Colors
    // Background is always transparent
    el.setBackgroundColor(ElementColorModel.TRANSPARENT)
    // Fill color defaults to white, overridden by a picked color or a color from the repo
    el.setFillColor(ElementColorModel(Color.WHITE))
    colorId?.colorIdToColor()?.let { intColor -> el.setFillColor(ElementColorModel(intColor)) }
    if (this.backgroundStrokeWidth != null && this.isDrawBackground == true) {
        // A stroke is drawn only when background drawing is on, at half the given width.
        el.setStrokeWidth(this.backgroundStrokeWidth.toFloat() / 2f)
        el.setStrokeColor(ElementColorModel(Color.WHITE))
    }

    // Numeric ids come from the repo; a "colorPicker:" id fails toIntOrNull, so only one of the
    // two paths ever sets the fill.
    colorId?.toIntOrNull()?.let { id ->
        scope.launch {
            colorsRepo.getColors()
                .transformWhile {
                    // transformWhile skips empty lists until the repo has loaded, then emits the
                    // first non-empty list and stops, so the lookup runs once.
                    if (it.isEmpty()) true else {
                        emit(it)
                        false
                    }
                }
                .collect { list ->
                    list.find { it.id == id }?.let {
                        el.setFillColor(ElementColorModel(it.color, it.gradientEnd))
                    }
                }
        }
    }

    // Shadow
    val off = shadowOffset
    val sx = off?.getOrNull(0)?.toFloat() ?: 0.2f
    val sy = off?.getOrNull(1)?.toFloat() ?: 0.2f
    // Shadow offsets are scaled by the font size
    val baseFont = this.fontSize?.toFloat() ?: 50f
    // With the default 0.2 and fontSize 40, the shadow shifts by 8 on each axis.
    val shadowDx = sx * baseFont
    val shadowDy = sy * baseFont
    val shadowRadius = (this.shadowBlur?.toFloat() ?: 0f) * 3f
    val alpha = (this.shadowOpacity?.toFloat() ?: 0f)
    Log.d(TAG, "setLabelParams: shadowOffset = $off, shadowRadius = $shadowRadius, shadowOpacity = $alpha")
    // Shadow color from a picked color or from the repo; opacity comes from data
    shadowColorId?.colorIdToColor()?.let { argb ->
        el.setShadowConfig(ShadowConfig(shadowRadius, shadowDx, shadowDy, setColorOpacity(argb, alpha)))
    }
    shadowColorId?.toIntOrNull()?.let { id ->
        scope.launch {
            colorsRepo.getColors()
                .transformWhile {
                    if (it.isEmpty()) true else {
                        emit(it)
                        false
                    }
                }
                .collect { list ->
                    list.find { it.id == id }?.let { item ->
                        el.setShadowConfig(
                            ShadowConfig(
                                shadowRadius,
                                shadowDx,
                                shadowDy,
                                setColorOpacity(item.color, alpha)
                            )
                        )
                    }
                }
        }
    }

    // Timing: start/end
    val startMs: Long = layer.start?.run { (value ?: 0.0) / (timescale ?: 1.0) }?.times(1000.0)?.toLong()?.coerceAtLeast(0L) ?: 0L
    // Times are milliseconds: value 45 with timescale 30 gives 1500. A set end is never before
    // start; a missing or zero end stays 0.
    val endMs: Long = layer.end?.run { (value ?: 0.0) / (timescale ?: 1.0) }?.times(1000.0)?.toLong()?.let { if (it > 0L) it.coerceAtLeast(startMs) else 0L } ?: 0L
    // An end of 0 (missing or zero) means the label stays visible indefinitely; until makes the
    // end exclusive.
    el.setTimeRange(startMs until if (endMs == 0L) Long.MAX_VALUE else endMs)

    // Transform mapping
    layer.applyTransformationsToElement(stage, el)

    // Set font from the font file once fonts are loaded
    scope.launch {
        fontsRepo.getFonts()
            .transformWhile { if (it.isEmpty()) true else { emit(it); false } }
            .collect { list ->
                val fontId = this@setLabelParams.fontId?.toInt() ?: 0
                val file = fontsRepo.getFontFile(fontId)
               if (file != null) {
                    el.setTypeFacePath(file.absolutePath)
                   // After the typeface changes, the label is fitted again; its resize keeps the
                   // centre, scale and rotation already applied (rotating again would add up).
                   el.autoFitIn(1080f, text)
                }
            }
    }
}

internal fun LayerDtoItem.applyTransformationsToElement(
    stage: Stage,
    el: StageLabel,
) {
    // translation (x,y) treated as relative placement
    translation?.let { t ->
        if (t.size > 1)
            // Needs both coordinates; null entries become 0.
            stage.position(
                el,
                StagePosition.Relative(
                    (t[0] ?: 0.0).toFloat(),
                    (t[1] ?: 0.0).toFloat()
                )
            )
    }

    scale?.let { el.setScale(it.toFloat()) }
    // rotationAngle is treated as radians.
    rotationAngle?.let { el.rotate(Math.toDegrees(it).toFloat()) }
}

private fun String?.colorIdToColor(): Int? {
    if (this?.startsWith("colorPicker:") == true) {
        // "#FF" forces full opacity, e.g. "colorPicker:1A2B3C" becomes "#FF1A2B3C". Unparseable
        // input yields null.
        val color = "#FF" + substringAfter(":")
        return try {
            Color.parseColor(color)
        } catch (_: Exception) {
            null
        }
    }
    return null
}
