/*
 * Defines appearance settings for four shared components: rounded tabs, the colour list, the
 * sticker picker and the slider. All of them use the app palette, and Rose is the accent. It marks
 * selected tabs and the slider's selected part, and it is also the picker's disabled colour.
 */
package com.garlero.reely.ui.theme

import androidx.compose.ui.graphics.Color

import com.garlero.choosesticker.compose.GiphyAttributes
import com.garlero.reely.R
import com.ixnerex.commonandroid.ui.components.ColorsListAppearance
import com.ixnerex.commonandroid.ui.components.RoundedTabAppearance
import com.ixnerex.commonandroid.ui.components.SliderAppearance

/**
 * Unselected tabs sit on Dark3, and a selected tab switches to a Rose background with white
 * content.
 */
val reelyRoundedTabsAppearance = RoundedTabAppearance(
    backgroundColor = Dark3,
    selectedBackgroundColor = Rose,
    selectedForegroundColor = Color.White
)

val reelyColorListAppearance = ColorsListAppearance(
    selectedBorderIcon = R.drawable.ic_selected_item,
    selectedItemColor = Color.White
)

val reelyGiphyAttributes = GiphyAttributes(
    backgroundColor = Dark1,
    enabledColor = Color.Transparent,
    disabledColor = Rose
)

val reelySliderAppearance = SliderAppearance(
    tintColor = Dark2,
    backgroundColor = Color.Transparent,
    selectedForegroundColor = Rose,
    bubbleTextColor = Color.White,
)
