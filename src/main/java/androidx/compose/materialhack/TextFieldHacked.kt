/*
 * Material-styled text field without label or placeholder, built on BasicTextField, that can draw
 * outlined text over a solid fill. Background, minimum size and cursor colour come from the
 * TextFieldColors. The text colour also comes from them when the style leaves it unspecified. When
 * the final style strokes its glyphs and a fill colour is given, the decoration box draws a plain
 * BasicText copy of the same string under the editable text, so the outline sits on top of filled
 * letters.
 */
package androidx.compose.materialhack

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

/**
 * The material TextField (no label, no placeholder) that can draw outlined text over a fill: when
 * [textStyle] draws a stroke, the same text is drawn under it filled with [fillColor].
 */
@Composable
fun TextFieldHacked(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle = LocalTextStyle.current,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    fillColor: Color = Color.Unspecified,
) {
    // The style's own colour wins. Only Color.Unspecified falls back to colors.textColor(enabled).
    // For example, an explicit white style stays white, while a default style takes the enabled or
    // disabled text colour.
    val style = textStyle.merge(TextStyle(color = textStyle.color.takeOrElse { colors.textColor(enabled).value }))
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .background(colors.backgroundColor(enabled).value)
            .defaultMinSize(TextFieldDefaults.MinWidth, TextFieldDefaults.MinHeight),
        enabled = enabled,
        textStyle = style,
        cursorBrush = SolidColor(colors.cursorColor(false).value),
        interactionSource = interactionSource,
        onTextLayout = onTextLayout,
        decorationBox = { innerTextField ->
            Box(Modifier.padding(horizontal = 16.dp, vertical = 16.dp)) {
                // Both checks matter. A Fill draw style would only draw the visible text twice,
                // and an unspecified fillColor leaves nothing to paint.
                if (style.drawStyle is Stroke && fillColor.isSpecified) {
                    // Same string and same style apart from colour and draw style, inside the same
                    // padded Box, so its glyphs land where the editable text's glyphs do.
                    BasicText(value.text, Modifier.fillMaxWidth(), style.copy(color = fillColor, drawStyle = Fill))
                }
                // Placed after the fill copy so the stroked editable text and its cursor draw on
                // top of it.
                innerTextField()
            }
        }
    )
}
