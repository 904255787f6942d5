/*
 * Lists the text editor's modes, each paired with a Material icon. KeyboardHeader draws one icon
 * button per mode and writes the tapped mode into a MutableState that the caller owns. The caller
 * reads that state back to pick what appears below. The row only writes it and tints the button
 * whose mode is current.
 */
package com.garlero.textedit.editui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BlurOn
import androidx.compose.material.icons.filled.BorderColor
import androidx.compose.material.icons.filled.FormatColorFill
import androidx.compose.material.icons.filled.FormatLineSpacing
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.garlero.textedit.compositionlocal.LocalTextEditorColors

/**
 * What the text editor shows under the text: the keyboard or one of the option panels.
 */
enum class HeaderMode(val icon: ImageVector) {
    /**
     * Declaration order is display order, because KeyboardHeader iterates values(). Adding or
     * reordering entries changes the row.
     */
    KEYBOARD(Icons.Filled.Keyboard),
    FONT(Icons.Filled.TextFields),
    COLOR(Icons.Filled.Palette),
    STROKE(Icons.Filled.BorderColor),
    BACKGROUND(Icons.Filled.FormatColorFill),
    SHADOW(Icons.Filled.BlurOn),
    SPACING(Icons.Filled.FormatLineSpacing);

    /**
     * Tells the keyboard apart from the six option-panel modes.
     */
    fun isKeyboard() = this == KEYBOARD
}

/**
 * The row of modes above the options panel; the selected one is tinted.
 */
@Composable
fun KeyboardHeader(modifier: Modifier = Modifier, headerState: MutableState<HeaderMode>) {
    // Colours come from the composition local, so the header matches the options panel's
    // background.
    val colors = LocalTextEditorColors.current
    Row(
        modifier
            .fillMaxWidth()
            .background(colors.background),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One IconButton per entry, seven in all. A tap assigns that mode, and assigning the mode
        // already set changes nothing.
        HeaderMode.values().forEach { mode ->
            IconButton(onClick = { headerState.value = mode }) {
                // The content description is the lower-cased enum name: BACKGROUND reads
                // "background". headerState is read during composition, so the row recomposes and
                // moves the tint whenever the mode changes.
                Icon(
                    mode.icon,
                    contentDescription = mode.name.lowercase(),
                    tint = if (headerState.value == mode) colors.onPrimary else Color.White
                )
            }
        }
    }
}
