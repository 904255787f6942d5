/*
 * Three composables wrap the Material Button, and each one fixes the shape, colours, padding and
 * elevation for one look. Callers supply a drawable resource id or row content, plus an onClick
 * callback that does nothing by default. GradientButton draws its own background through the
 * modifier chain. It also makes the Button's own background transparent, so that the painted
 * background behind it stays visible.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * This is a small pill-shaped icon button with a fixed size of 30 by 22 dp. Any size that the
 * caller's modifier sets earlier in the chain is overridden by that fixed size.
 */
@Composable
fun TemplateItemButton(
    modifier: Modifier = Modifier,
    imgResId: Int,
    onClick: () -> Unit = {},
) {
    // The content padding is zero because the default button padding would leave no room for the
    // icon inside a 22 dp height.
    Button(
        modifier = modifier.size(30.dp, 22.dp),
        onClick = onClick,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.colors.background.copy(alpha = 0.5f)
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        // The size is applied before the padding, so an 18 dp box with 2 dp on each side leaves 14
        // dp for the drawn icon.
        Icon(
            painter = painterResource(imgResId),
            contentDescription = "TemplateItemButton",
            modifier = Modifier
                .size(18.dp)
                .padding(2.dp),
            tint = MaterialTheme.colors.onSurface
        )
    }
}

/**
 * The default tint is read from the theme when the function is called, so it follows whichever
 * MaterialTheme encloses the call.
 */
@Composable
fun TopCircleButton(
    modifier: Modifier = Modifier,
    iconResId: Int = android.R.drawable.ic_menu_preferences,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = Color.Gray.copy(alpha = 0.6f)
    ),
    tint: Color = MaterialTheme.colors.primary,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
) {
    // The five zero values set the elevation to zero in the default, pressed, disabled, hovered
    // and focused states, so the circle never shows a shadow.
    Button(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
        shape = CircleShape,
        colors = colors,
        contentPadding = PaddingValues(6.dp)
    ) {
        Icon(
            painter = painterResource(iconResId),
            contentDescription = "top button",
            tint = tint
        )
    }
}

/**
 * gradientColors must not be empty, because the single-colour branch reads index 0. The angle is
 * only used when two or more colours are given.
 */
@Composable
fun GradientButton(
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.small,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit = {},
    gradientColors: List<Color>,
    enabled: Boolean = true,
    angle: Float,
    content: @Composable RowScope.() -> Unit
) {
    // A single colour is drawn as a plain background, several as an angled gradient
    val modifierGrad = modifier.then(
        if (gradientColors.size > 1) Modifier.clip(shape).angledGradientBackground(
            gradientColors, angle
        )
        else Modifier.clip(shape).background(gradientColors[0])
    )

    // Only the gradient variant keeps the default elevation; the flat single-colour variant has
    // none. When the button is disabled, a white background at 30% opacity is used instead of the
    // transparent one.
    Button(
        modifier = modifierGrad,
        onClick = onClick,
        enabled = enabled,
        elevation =
        if (gradientColors.size > 1) ButtonDefaults.elevation()
        else ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent,
            disabledBackgroundColor = Color.White.copy(alpha = 0.3f)
        ),
        contentPadding = contentPadding,
        content = content
    )
}
