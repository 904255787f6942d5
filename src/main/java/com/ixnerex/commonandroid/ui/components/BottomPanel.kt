/*
 * Two BottomPanel overloads frame content at the bottom of a screen. The first stacks an optional
 * divider, a header row with the title slot and a close button, and then the content, with the
 * background behind all of them. The second puts the additional settings above the divider and
 * colours only the tool row, where an optional hide button comes before the panel slot.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A panel at the bottom of a screen: a row with [title] and a close button, then [content].
 */
@Composable
fun BottomPanel(
    modifier: Modifier = Modifier,
    showDivider: Boolean = true,
    backgroundColor: Color = MaterialTheme.colors.surface,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    onCloseClick: () -> Unit = {},
    title: @Composable RowScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    // The background is chained after the caller's modifier, so any padding the caller adds lies
    // outside the coloured area.
    Column(modifier = modifier.background(backgroundColor)) {
        if (showDivider) Divider(color = MaterialTheme.colors.onSurface.copy(alpha = 0.1f))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            verticalAlignment = verticalAlignment
        ) {
            title()
            // The weight-1 spacer takes the free width, so the close button stays at the end
            // whatever the title's width.
            Spacer(Modifier.weight(1f))
            IconButton(onClick = onCloseClick) {
                Icon(Icons.Filled.Close, contentDescription = "close", tint = MaterialTheme.colors.onSurface)
            }
        }
        content()
    }
}

/**
 * The element editing form of the panel: [additionalSettings] above, then a row with an optional
 * hide button and the tool buttons of [panel].
 */
@Composable
fun BottomPanel(
    modifier: Modifier = Modifier,
    showTopDivider: Boolean,
    showHideButton: Boolean,
    panelBackground: Color,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    onHideClick: () -> Unit = {},
    additionalSettings: @Composable () -> Unit = {},
    panel: @Composable RowScope.() -> Unit,
) {
    // Unlike the first overload, this Column sets no background, so additionalSettings shows what
    // lies behind it unless it draws its own.
    Column(modifier = modifier) {
        additionalSettings()
        if (showTopDivider) Divider(color = MaterialTheme.colors.onSurface.copy(alpha = 0.1f))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(panelBackground),
            verticalAlignment = verticalAlignment
        ) {
            if (showHideButton) {
                IconButton(onClick = onHideClick) {
                    Icon(Icons.Filled.KeyboardArrowDown, contentDescription = "hide", tint = MaterialTheme.colors.onSurface)
                }
            }
            // panel runs in the Row's scope, so the tool buttons can use weight to share the width
            // left after the hide button.
            panel()
        }
    }
}
