/*
 * Holds a picked colour and opacity in Compose state and draws the row of swatches that changes
 * them. rememberColorState creates the ColorState once and passes it to ColorListContainer. There,
 * a swatch tap replaces color and the optional GoodSlider sets opacity. Readers then take
 * composeColor, composeSecondColor or the ARGB extensions. Both values are snapshot state, so
 * composables that read them recompose when they change.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.garlero.engine.model.GradientColor

/** A colour (solid or gradient) picked by the user, and its opacity (0..1). */
class ColorState(initialColor: GradientColor, initialOpacity: Float = 1f) {
    /**
     * Renames the property's JVM setter so it does not clash with setColor below, which has the
     * same JVM signature; the same applies to opacity and setOpacity.
     */
    @set:JvmName("assignColor")
    var color by mutableStateOf(initialColor)

    @set:JvmName("assignOpacity")
    var opacity by mutableFloatStateOf(initialOpacity)

    /**
     * Both explicit setters write through the state-backed properties, so calls from Java also
     * trigger recomposition.
     */
    fun setColor(color: GradientColor) {
        this.color = color
    }

    fun setOpacity(opacity: Float) {
        this.opacity = opacity
    }

    /** The first colour with the opacity applied. */
    val composeColor: Color get() = Color(color.color).copy(alpha = opacity)

    /** The gradient's second colour with the opacity applied. */
    val composeSecondColor: Color get() = Color(color.toColor).copy(alpha = opacity)
}

/** The (first) colour as an ARGB int, without the opacity. */
fun ColorState.colorValue(): Int = color.color

/** The (first) colour as an ARGB int with the opacity applied. */
fun ColorState.colorWithAlpha(): Int = composeColor.toArgb()

/**
 * remember has no keys, so a later change to initialColor is ignored once the state exists.
 */
@Composable
fun rememberColorState(initialColor: GradientColor = GradientColor(android.graphics.Color.WHITE)): ColorState =
    remember { ColorState(initialColor) }

/**
 * The colours to pick from, in a row, marked as [LocalColorsListAppearance] says when selected.
 * [showNoColor] offers "no colour" first; [showOpacity] puts an opacity slider above;
 * [showGradients] false leaves the gradients out.
 */
@Composable
fun ColorListContainer(
    modifier: Modifier = Modifier,
    colors: List<GradientColor>,
    colorState: ColorState,
    showNoColor: Boolean = false,
    showOpacity: Boolean = false,
    showGradients: Boolean = true,
) {
    val appearance = LocalColorsListAppearance.current
    // The list is rebuilt only when colors or one of the two flags changes. With showNoColor, the
    // no-colour entry comes first, and with showGradients false every gradient is dropped. For
    // example, three solid colours plus one gradient, with showNoColor true and showGradients
    // false, give four items.
    val items = remember(colors, showNoColor, showGradients) {
        (if (showNoColor) listOf(GradientColor.noColor) else emptyList()) +
            colors.filter { showGradients || !it.isGradient() }
    }
    Column(modifier = modifier.fillMaxWidth()) {
        if (showOpacity) {
            // Opacity runs from 0 to 1 in 0.01 steps, so the bubble shows two decimals, and the
            // snapped value goes straight into colorState.opacity.
            GoodSlider(
                Modifier.padding(horizontal = 16.dp),
                0f, 1f, 0.01f,
                colorState.opacity
            ) { colorState.opacity = it }
        }
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Selection compares entries with ==, so a colour set elsewhere that equals no entry
            // leaves nothing marked.
            items(items) { item ->
                val selected = item == colorState.color
                // A solid colour is drawn as a two-stop gradient of the same colour, so both cases
                // pass a Brush to one background call.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(
                            if (item.isGradient()) Brush.verticalGradient(listOf(Color(item.color), Color(item.toColor)))
                            else Brush.linearGradient(listOf(Color(item.color), Color(item.color)))
                        )
                        .border(1.dp, MaterialTheme.colors.onSurface.copy(alpha = 0.3f), CircleShape)
                        .clickable { colorState.color = item },
                    contentAlignment = Alignment.Center
                ) {
                    // The no-colour entry gets a block icon on top of whatever its own colour
                    // paints.
                    if (item.isNoColor()) {
                        Icon(Icons.Filled.Block, contentDescription = "no colour", tint = MaterialTheme.colors.onSurface)
                    }
                    if (selected) {
                        val icon = appearance.selectedBorderIcon
                        // Without a selection icon in the appearance, a 3 dp ring in
                        // selectedItemColor marks the chosen swatch.
                        if (icon != null) {
                            Icon(painterResource(icon), contentDescription = "selected", tint = appearance.selectedItemColor)
                        } else {
                            Box(Modifier.size(36.dp).border(3.dp, appearance.selectedItemColor, CircleShape))
                        }
                    }
                }
            }
        }
    }
}
