/*
 * Holds the element panel's switches and layout values in one immutable data class. Every field
 * has a default, so a caller names only what differs from the defaults and can derive variants
 * with copy(). Two getters expose existing fields under second names.
 */
package com.garlero.elementsedit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * How the element panel looks and which buttons it shows, per [ToolButtonType] (see config()).
 */
data class BottomPanelConfig(
    val showCrop: Boolean = false,
    val showSingleChange: Boolean = false,
    val showOpacity: Boolean = true,
    val showColor: Boolean = false,
    val showClip: Boolean = false,
    val showSingleDuplicate: Boolean = false,
    val showSingleDelete: Boolean = false,
    val singleDeleteAlignment: Alignment.Vertical = Alignment.CenterVertically,
    val backgroundColor: Color = Color.Unspecified,
    val panelPaddingValues: PaddingValues = PaddingValues(0.dp),
    val buttonsHorizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    val showTopDivider: Boolean = false,
    val showHideButton: Boolean = false,
    val hasMaskText: Boolean = true,
    val hasBrushText: Boolean = true,
    val showSaveButton: Boolean = true,
    val showCopyButton: Boolean = true,
    val showDuration: Boolean = false,
) {
    /**
     * Another name for backgroundColor. By default it is Color.Unspecified, Compose's marker for
     * no colour set, not a real fill.
     */
    val panelBackground: Color get() = backgroundColor
    /**
     * Another name for singleDeleteAlignment, so this value and the delete button's vertical
     * alignment are always the same.
     */
    val verticalAlignment: Alignment.Vertical get() = singleDeleteAlignment
}
