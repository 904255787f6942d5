package com.ixnerex.commonandroid.ui.doodle

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garlero.engine.model.GradientColor
import com.garlero.engine.paint.compose.DoodleState
import com.ixnerex.commonandroid.ui.components.GoodSlider

/**
 * The brush of a doodle (colour and width) with cancel and done buttons: [onCancelDoodling] drops
 * the drawing, [onDoneDoodling] ends drawing and keeps it.
 */
@Composable
fun DoodleControls(
    modifier: Modifier = Modifier,
    doodleState: DoodleState,
    onDoneDoodling: () -> Unit,
    onCancelDoodling: () -> Unit,
) {
    val colors = GradientColor.colors.filter { !it.isGradient() }.map { Color(it.color) }
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            items(colors) { color ->
                Box(
                    Modifier
                        .size(32.dp)
                        .background(color, CircleShape)
                        .border(
                            if (color == doodleState.brushColor) 3.dp else 1.dp,
                            MaterialTheme.colors.primary.takeIf { color == doodleState.brushColor }
                                ?: MaterialTheme.colors.onSurface.copy(alpha = 0.3f),
                            CircleShape
                        )
                        .clickable { doodleState.brushColor = color }
                )
            }
        }
        GoodSlider(Modifier.padding(horizontal = 16.dp), 2f, 64f, 1f, doodleState.brushWidth) {
            doodleState.brushWidth = it
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onCancelDoodling) {
                Icon(Icons.Filled.Close, contentDescription = "cancel", tint = MaterialTheme.colors.onSurface)
            }
            IconButton(
                onClick = onDoneDoodling,
                modifier = Modifier.background(MaterialTheme.colors.primary, CircleShape)
            ) {
                Icon(Icons.Filled.Check, contentDescription = "done", tint = MaterialTheme.colors.onPrimary)
            }
        }
    }
}
