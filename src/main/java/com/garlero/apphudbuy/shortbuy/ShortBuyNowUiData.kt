package com.garlero.apphudbuy.shortbuy

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** What the app shows on the short buy-now screen. */
class ShortBuyNowUiData(
    @StringRes val headerResId: Int,
    val gradientColors: Array<Pair<Float, Color>>,
    @StringRes val bonusItems: Array<Int>,
    @RawRes val videoResId: Int? = null,
    @StringRes val headerTextRes: Int,
    @DrawableRes val imgResId: Int? = null,
    @StringRes val downloadsTextResId: Int,
    val mainButtonGradientModifier: Modifier? = null,
)
