/*
 * Gives any element a rounded, outlined, tappable frame whose colour comes from the Material 3
 * theme.
 */
package com.garlero.rolly.designsystem.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/** A flat outlined frame (no elevation) that reacts to taps. */
fun Modifier.flatFrame(onClick: () -> Unit): Modifier = composed {
    // composed is needed to read MaterialTheme inside a modifier.
    val shape = RoundedCornerShape(8.dp)
    // Clipping first keeps the tap ripple inside the rounded corners. Padding comes last, so it
    // sits inside the border and the touch area.
    clip(shape)
        .border(1.dp, MaterialTheme.colorScheme.outline, shape)
        .clickable(onClick = onClick)
        .padding(horizontal = 12.dp)
}
