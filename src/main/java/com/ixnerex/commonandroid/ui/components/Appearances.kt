package com.ixnerex.commonandroid.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** Colours of [RoundedTab]. */
data class RoundedTabAppearance(
    val backgroundColor: Color = Color.DarkGray,
    val selectedBackgroundColor: Color = Color.White,
    val selectedForegroundColor: Color = Color.Black,
)

val LocalRoundedTabAppearance = staticCompositionLocalOf { RoundedTabAppearance() }

/** How [ColorListContainer] marks the selected colour: an icon over it, in a colour. */
data class ColorsListAppearance(
    @DrawableRes val selectedBorderIcon: Int? = null,
    val selectedItemColor: Color = Color.White,
)

val LocalColorsListAppearance = staticCompositionLocalOf { ColorsListAppearance() }

/** Colours of [GoodSlider]: track, background, thumb and active track, value bubble text. */
data class SliderAppearance(
    val tintColor: Color = Color.Gray,
    val backgroundColor: Color = Color.Transparent,
    val selectedForegroundColor: Color = Color.White,
    val bubbleTextColor: Color = Color.Black,
)

val LocalSliderAppearance = staticCompositionLocalOf { SliderAppearance() }
