package com.garlero.buyui

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/** The app's look of the buy-now screens: fonts, colours and the offer items' backgrounds and marks. */
class BuyNowAttributes(
    val fontFamily: FontFamily,
    val labelColor: Color,
    val categoryLabelFontWeightSelected: FontWeight,
    val categoryLabelFontWeightUnselected: FontWeight,
    val labelFontWeightSelected: FontWeight,
    val categoryTextSize: TextUnit,
    val text2Size: TextUnit,
    val categoryTabSpacerSize: Dp,
    val categoryTabsScrollable: Boolean,
    val categorySelectedIconTint: Color,
    val categoryUnSelectedTextColor: Color,
    val categoryUnselectedIconTint: Color,
    val categorySelectedTextColor: Color,
    val selectedTab: Color,
    @DrawableRes val tabSelectedIcon: Int,
    val tabUnSelectedIconTint: Color,
    val tabUnSelectedTextColor: Color,
    val tabSelectedTextColor: Color,
    @DrawableRes val tabUnSelectedIcon: Int,
    val categoryItemBackground: @Composable (selected: Boolean) -> Modifier,
    val productPriceColor: Color,
)

/** Provided by the app around each buy-now screen. */
val buyNowTheme: ProvidableCompositionLocal<BuyNowAttributes> =
    staticCompositionLocalOf { error("buyNowTheme is not provided") }
