/*
 * A composable that fits one line of text to its width by laying it out again and again.
 */
package com.ixnerex.commonandroid.compose

import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * One line of [text] that starts at [fontSize] and shrinks by a tenth until it fits the width;
 * it is drawn only once it fits.
 */
@Composable
fun AutoSizeTextField(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
    fontSize: TextUnit = 16.sp,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight? = null,
) {
    // Both values are keyed on text and fontSize, so new text restarts from the full size and
    // stays hidden until it fits.
    var size by remember(text, fontSize) { mutableStateOf(fontSize) }
    var ready by remember(text, fontSize) { mutableStateOf(false) }
    // Each overflowing layout shrinks the size by 10% and lays out again; from 16sp that gives
    // 14.4, 12.96 and so on. Once the size is 6sp or less the text is shown even if it still
    // overflows, which allows at most ten shrinks from 16sp, down to about 5.58sp. Hidden passes
    // still take up their layout space.
    Text(
        text = text,
        modifier = modifier.drawWithContent { if (ready) drawContent() },
        color = color,
        fontSize = size,
        textAlign = textAlign,
        fontWeight = fontWeight,
        maxLines = 1,
        softWrap = false,
        onTextLayout = {
            if (it.didOverflowWidth && size.value > 6f) size = size * 0.9f else ready = true
        }
    )
}
