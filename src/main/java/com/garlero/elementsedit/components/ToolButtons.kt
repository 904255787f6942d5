/*
 * Draws the element tool buttons in four looks that share one layout: a clickable column with an
 * icon, a 4 dp gap and a one-line label. ToolButton tints both the icon and the label. The Reely
 * and Sidly looks hand their plate shape to PlateToolButton, which fills the plate. The Boomerang
 * look only outlines a square. Every look ends in ToolLabel, which caps the label's width and cuts
 * long text with an ellipsis.
 */
package com.garlero.elementsedit.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A tool: its icon over its label; a selected tool (its settings strip is open) is in the
 * primary colour.
 */
@Composable
fun ToolButton(
    modifier: Modifier = Modifier,
    label: String,
    iconRes: Int,
    onClick: () -> Unit = {},
    selected: Boolean = false,
) {
    // One tint serves both the icon and the label, so both change colour together on selection.
    val tint = if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.onBackground
    // Keeps a minimum width of 64 dp. clickable comes before padding in the chain, so the padding
    // is part of the area that can be tapped.
    Column(
        modifier
            .widthIn(min = 64.dp)
            .clickable(onClick = onClick)
            .padding(vertical = 6.dp, horizontal = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label doubles as the content description, so accessibility services announce the
        // tool's name.
        Icon(painterResource(iconRes), contentDescription = label, tint = tint, modifier = Modifier.size(24.dp))
        Spacer(Modifier.height(4.dp))
        // Same tint as the icon.
        ToolLabel(label, tint)
    }
}

/**
 * Reely's tool: the icon on a rounded plate, filled with the primary colour when selected.
 */
@Composable
fun ReelyToolButton(
    modifier: Modifier = Modifier,
    label: String,
    iconRes: Int,
    onClick: () -> Unit = {},
    selected: Boolean = false,
) = PlateToolButton(modifier, label, iconRes, onClick, selected, RoundedCornerShape(12.dp))

/**
 * Sidly's tool: the icon on a round plate.
 */
@Composable
fun SidlyToolButton(
    modifier: Modifier = Modifier,
    label: String,
    iconRes: Int,
    onClick: () -> Unit = {},
    selected: Boolean = false,
) = PlateToolButton(modifier, label, iconRes, onClick, selected, CircleShape)

/**
 * Boomerang's (and Gifmaker's) tool: the icon in an outlined square, the outline in the primary
 * colour when selected.
 */
@Composable
fun BoomerangToolButton(
    modifier: Modifier = Modifier,
    label: String,
    iconRes: Int,
    onClick: () -> Unit = {},
    selected: Boolean = false,
) {
    // Only the border below reads selection. The icon and the label keep onBackground in both
    // states.
    val colors = MaterialTheme.colors
    Column(
        modifier
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The square is 44 dp with a 2 dp border. The border is primary when the tool is selected
        // and onBackground at 30% alpha otherwise.
        Box(
            Modifier
                .size(44.dp)
                .border(2.dp, if (selected) colors.primary else colors.onBackground.copy(alpha = 0.3f), RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            Icon(painterResource(iconRes), contentDescription = label, tint = colors.onBackground, modifier = Modifier.size(22.dp))
        }
        Spacer(Modifier.height(4.dp))
        // Unlike in ToolButton, this label does not change colour with selection.
        ToolLabel(label, colors.onBackground)
    }
}

/**
 * Shared body of the Reely and Sidly looks. The shape parameter is the only thing that tells them
 * apart.
 */
@Composable
private fun PlateToolButton(
    modifier: Modifier,
    label: String,
    iconRes: Int,
    onClick: () -> Unit,
    selected: Boolean,
    shape: Shape,
) {
    val colors = MaterialTheme.colors
    Column(
        modifier
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // clip comes before background, so the fill takes the plate's shape. The plate is primary
        // when selected and surface otherwise.
        Box(
            Modifier
                .size(44.dp)
                .clip(shape)
                .background(if (selected) colors.primary else colors.surface),
            contentAlignment = Alignment.Center
        ) {
            // The tint is paired with the plate's fill as the theme pairs its colours: onPrimary
            // on primary, onSurface on surface.
            Icon(
                painterResource(iconRes),
                contentDescription = label,
                tint = if (selected) colors.onPrimary else colors.onSurface,
                modifier = Modifier.size(22.dp)
            )
        }
        Spacer(Modifier.height(4.dp))
        ToolLabel(label, colors.onBackground)
    }
}

/**
 * One centred line in 11 sp, at most 72 dp wide. Longer text ends in an ellipsis, so a long label
 * cannot widen its button.
 */
@Composable
private fun ToolLabel(label: String, color: Color) {
    Text(
        label,
        color = color,
        fontSize = 11.sp,
        textAlign = TextAlign.Center,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.widthIn(max = 72.dp)
    )
}
