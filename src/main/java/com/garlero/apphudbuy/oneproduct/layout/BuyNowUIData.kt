package com.garlero.apphudbuy.oneproduct.layout

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.garlero.apphudbuy.oneproduct.AppFeedback

/** What the app shows on the one-product buy-now screen. materials: benefit icon -> benefit text. */
data class BuyNowUIData(
    @RawRes val htmlContentId: Int,
    @StringRes val header: Int,
    val terms_of_use: String,
    val privacy_policy: String,
    @StringRes val productCategoryTitle: Int,
    @StringRes val ratingTitle: Int,
    val textColor: Color,
    val materials: Map<Int, Int>,
    @DrawableRes val benefitLogo: Int,
    val feedbacks: List<AppFeedback>,
    val spaceWithFeedbacks: Dp,
    @StringRes val appName: Int,
    val gradientBackground: Modifier,
)
