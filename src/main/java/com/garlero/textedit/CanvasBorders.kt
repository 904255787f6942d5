/*
 * Paints a rounded fill and outline behind a composable's content, centred on the draw area and
 * sized to wrap a given text size plus padding. Both share one rectangle; the fill is drawn first
 * so the outline sits on top, and each is skipped when its color value is 0.
 */
package com.garlero.textedit

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import com.ixnerex.commonandroid.ui.components.ColorState

/**
 * The rectangle is textSize plus twice canvasPaddingSize, shifted by offset; e.g. text 100x40 with
 * padding 20x10 gives 140x60, top-left at center minus (70, 30).
 */
fun Modifier.canvasBorders(
    canvasColorState: ColorState,
    borderColorState: ColorState,
    paddingInPixels: Float = 16f,
    canvasPaddingSize : Size = Size(20f, 10f),
    textSize: Size,
    cornerRadius: CornerRadius = CornerRadius(20f, 20f),
    borderWidth: Float = 5f,
    offset: Offset = Offset(0f, 0f)
) = this.drawWithCache {

    // Read in the cache block, so it is reused on each draw until the cache is rebuilt.
    val canvasBorderColor = borderColorState.composeColor

    onDrawBehind {

        // if canvas is not transparent, drawing canvas
        if(canvasColorState.color.color != 0){

            val outsideBrush = if(canvasColorState.color.isGradient()){
                // Runs top to bottom from the first color to the second.
                Brush.verticalGradient(listOf(canvasColorState.composeColor, canvasColorState.composeSecondColor))
            } else {
                // Opacity becomes the alpha of the solid color.
                SolidColor(Color(canvasColorState.color.color).copy(alpha = canvasColorState.opacity))
            }

            drawRoundRect(
                brush = outsideBrush,
                topLeft = Offset(center.x - textSize.width / 2 - canvasPaddingSize.width + offset.x, center.y - textSize.height / 2 - canvasPaddingSize.height + offset.y),
                size = Size(textSize.width + 2 * canvasPaddingSize.width, textSize.height + 2 * canvasPaddingSize.height),
                cornerRadius = cornerRadius,
            )
        }
        // if border is not transparent, drawing border
        if(borderColorState.color.color != 0 && borderWidth > 0){
            // A Stroke is centred on the edge, so half of borderWidth falls outside the fill.
            drawRoundRect(
                color = canvasBorderColor,
                topLeft = Offset(center.x - textSize.width / 2 - canvasPaddingSize.width + offset.x, center.y - textSize.height / 2 - canvasPaddingSize.height + offset.y),
                size = Size(textSize.width + 2 * canvasPaddingSize.width, textSize.height + 2 * canvasPaddingSize.height),
                cornerRadius = cornerRadius,
                style = Stroke(borderWidth)
            )
        }
    }
}
