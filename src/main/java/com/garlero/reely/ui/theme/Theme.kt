/*
 * Sets up a dark-only app theme that gives both Material 2 and Material 3 components the same
 * colors, and supplies appearance objects for shared UI components through composition locals.
 * ReelyTheme nests these layers: the providers sit outermost, then the Material 3 theme, then the
 * Material 2 theme, so that content can read all of them.
 */
package com.garlero.reely.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.material.darkColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.garlero.choosesticker.compose.LocalGiphyAttributes
import com.ixnerex.commonandroid.ui.components.LocalColorsListAppearance
import com.ixnerex.commonandroid.ui.components.LocalRoundedTabAppearance
import com.ixnerex.commonandroid.ui.components.LocalSliderAppearance
import androidx.compose.material.MaterialTheme as Material2Theme

/**
 * Material 2 palette read by Material 2 components; its roles and colors mirror DarkColorScheme
 * below, so a color change must be made in both objects.
 */
private val DarkColorPalette = darkColors(
    primary = rose,
    secondary = dark3,
    secondaryVariant = dark2,
    background = dark1,
    surface = dark2,
    onPrimary = Color.White,
    onSecondary = Color.White,
    onBackground = Color.White,
    onSurface = Color.White,
)

/**
 * Material 3 scheme; only the roles listed here are set, and every other role keeps the value
 * darkColorScheme assigns by default.
 */
private val DarkColorScheme = darkColorScheme(
    primary = rose,
    onPrimary = Color.White,

    secondary = dark3,
    onSecondary = Color.White,

    background = dark1,
    onBackground = Color.White,

    surface = dark2,
    onSurface = Color.White,
)

@Composable
fun ReelyTheme(
    content: @Composable () -> Unit
) {
    // The tab, color-list, Giphy and slider appearance values given here reach only composables
    // placed inside content.
    CompositionLocalProvider(
        LocalRoundedTabAppearance provides reelyRoundedTabsAppearance,
        LocalColorsListAppearance provides reelyColorListAppearance,
        LocalGiphyAttributes provides reelyGiphyAttributes,
        LocalSliderAppearance provides reelySliderAppearance,
    ) {
        // Material3 theme wraps the Material (2) theme so both component sets get the dark palette
        MaterialTheme(
            colorScheme = DarkColorScheme
        ) {
            // Typography and shapes are set only on the Material 2 theme, so Material 3 components
            // use Material 3's default typography and shapes.
            Material2Theme(
                colors = DarkColorPalette,
                typography = typography,
                shapes = shapes,
                content = content
            )
        }
    }
}


/**
 * Corner radii used by Material 2 components: 4dp for small, 12dp for medium and 16dp for large.
 */
val shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(12.dp),
    large = RoundedCornerShape(16.dp)
)
