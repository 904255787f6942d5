/*
 * Provides the app's shared Compose buttons: three circular icon buttons build an Icon inside a
 * clipped, clickable modifier chain, and two slot buttons wrap the Material Button and
 * OutlinedButton with the app's shape, height and border. The zeroElevation extension gives
 * ReelyButton its flat default. Icon buttons take a drawable resource id, and slot buttons take a
 * RowScope content lambda.
 */
package com.garlero.reely.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.garlero.reely.ui.reelyGradientBackground

/**
 * Draws a gradient-filled circular icon button. Clip comes before clickable so the ripple stays
 * inside the circle, and padding comes last so the gradient fills the whole size: 48dp minus 12dp
 * on each side leaves a 24dp icon.
 */
@Composable
fun ReelyCircleColoredIconButton(
    modifier: Modifier = Modifier.size(48.dp),
    iconId: Int,
    onClick: () -> Unit = {},
    enabled: Boolean = true
) {
    Icon(
        painterResource(id = iconId), "circle colors icon button",
        modifier = modifier
            .clip(CircleShape)
            .run {
                // When disabled, returning the receiver leaves out the click handler, so taps do
                // nothing; the gradient and tint also drop to half alpha.
                if (enabled) clickable(onClick = onClick)
                else this
            }
            .reelyGradientBackground(alpha = if (enabled) 1f else 0.5f)
            .padding(12.dp),
        tint = if (enabled) {
            MaterialTheme.colors.onSurface
        } else {
            MaterialTheme.colors.onSurface.copy(0.5f)
        }
    )
}

/**
 * Same structure as the colored variant, but with a solid surface background drawn before the
 * clickable layer.
 */
@Composable
fun ReelyLargeCircleIconButton(
    modifier: Modifier = Modifier.size(48.dp),
    iconId: Int,
    onClick: () -> Unit = {},
    enabled: Boolean = true
) {
    Icon(
        painterResource(id = iconId), "circle colors icon button",
        modifier = modifier
            .clip(CircleShape)
            .background(MaterialTheme.colors.surface)
            .run {
                if (enabled) clickable(onClick = onClick)
                else this
            }
            .padding(12.dp),
        tint = if (enabled) {
            MaterialTheme.colors.onSurface
        } else {
            MaterialTheme.colors.onSurface.copy(0.5f)
        }
    )
}

/**
 * The caller's modifier is followed by a fixed 48dp height, so a height set by the caller is
 * replaced. A 48dp corner radius is at least half that height, which gives fully rounded pill
 * ends.
 */
@Composable
fun ReelyButton(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.colors.surface.copy(alpha = 0.9f)
    ),
    elevation: ButtonElevation = ButtonDefaults.zeroElevation(),
    content: @Composable RowScope.() -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier.height(48.dp),
        enabled = enabled,
        elevation = elevation,
        shape = RoundedCornerShape(48.dp),
        colors = colors,
        contentPadding = contentPadding,
        content = content,
    )
}

@Composable
fun ReelyOutlinedButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    content: @Composable RowScope.() -> Unit
) {
    // The border uses the surface color at 1dp; other outlined-button styling keeps the library
    // defaults.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        border = BorderStroke(1.dp, MaterialTheme.colors.surface),
        content = content
    )
}

/**
 * Has no enabled flag, so it is always clickable. The default 36dp size minus 6dp padding on each
 * side leaves a 24dp icon.
 */
@Composable
fun ReelyMediumCircleIconButton(
    modifier: Modifier = Modifier.size(36.dp),
    iconId: Int,
    onClick: () -> Unit = {},
) {
    Icon(
        painterResource(id = iconId), "circle icon button",
        modifier = modifier
            .clip(CircleShape)
            .clickable(onClick = onClick)
            .padding(6.dp),
    )
}

@Composable
fun ButtonDefaults.zeroElevation(): ButtonElevation {
    // Sets all five elevation states to 0dp, so the button stays flat when pressed, hovered or
    // focused.
    return elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp)
}
