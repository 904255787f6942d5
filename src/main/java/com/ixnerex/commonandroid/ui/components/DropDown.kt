/*
 * Builds Material dropdown menu rows, each with a leading visual, an 8dp gap, then the label at
 * 17sp in the subtitle2 style, with a tap calling onClick. The three functions differ only in the
 * leading visual: a drawable resource, a Painter, or a caller-supplied composable slot.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnerex.commonandroid.R

@Composable
fun CommonDropdownIconMenuItem(
    text: String = "Text",
    iconResId : Int = R.drawable.ic_instagram,
    onClick: () -> Unit
) {
    DropdownMenuItem(
        onClick = onClick
    ) {
        // Material Icon tints the drawable with the current content color, so multicolor drawables
        // render in a single color.
        Icon(painterResource(iconResId), "text")
        Spacer(modifier = Modifier.width(8.dp))

        // The explicit fontSize of 17sp takes precedence over the font size from subtitle2.
        Text(
            text = text,
            fontSize = 17.sp, style = MaterialTheme.typography.subtitle2
        )
    }
}
@Composable
fun CommonDropdownImageMenuItem(
    text: String = "Text",
    painter: Painter,
    onClick: () -> Unit
) {
    DropdownMenuItem(
        onClick = onClick
    ) {
        // Image draws the painter untinted, keeping its own colors.
        Image(painter = painter, contentDescription = "text")
        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = text,
            fontSize = 17.sp, style = MaterialTheme.typography.subtitle2
        )
    }
}
/**
 * A trailing lambda after this overload's call binds to thumbContent, since it is the last
 * parameter.
 */
@Composable
fun CommonDropdownImageMenuItem(
    text: String = "Text",
    onClick: () -> Unit,thumbContent:@Composable () -> Unit
) {
    DropdownMenuItem(
        onClick = onClick
    ) {
thumbContent()
        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = text,
            fontSize = 17.sp, style = MaterialTheme.typography.subtitle2
        )
    }
}
