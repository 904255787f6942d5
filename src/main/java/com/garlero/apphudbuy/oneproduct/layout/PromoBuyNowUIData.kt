package com.garlero.apphudbuy.oneproduct.layout

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

/** What the app shows on the discount buy-now screen; the custom parts replace the default ones. */
class PromoBuyNowUIData(
    val gradientColors: Array<Pair<Float, Color>>,
    @RawRes val videoResId: Int? = null,
    val boxMaxHeightFraction: Float = 1f,
    @StringRes val bonusItems: Array<Int>,
    val customButton: (@Composable (onClick: () -> Unit, text: String) -> Unit)? = null,
    @DrawableRes val imgRes: Int? = null,
    val imgContentScale: ContentScale = ContentScale.FillWidth,
    val customDiscountText: (@Composable (text: String) -> Unit)? = null,
    val customSpecialOfferTextColor: Color? = null,
)
