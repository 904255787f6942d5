/*
 * Shows the purchase screen that appears after onboarding by wrapping the shared OneProductBuyNow
 * composable with this app's theme, content and styling. The caller's single goBack callback
 * becomes two callbacks: confirm passes true and cancel passes false. The header, benefits,
 * feedback entries, legal links, logo and gradient all go into one BuyNowUIData value. The theme
 * is not passed as an argument; it reaches the screen through the buyNowTheme composition local.
 */
package com.garlero.reely.ui.buy.afteronboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.garlero.apphudbuy.oneproduct.OneProductBuyNow
import com.garlero.apphudbuy.oneproduct.layout.BuyNowUIData
import com.garlero.buyui.buyNowTheme
import com.garlero.reely.ui.reelyGradientBackground
import com.garlero.reely.ui.theme.reelyBuyNowTheme
import com.ixnerex.localize.R
import com.garlero.reely.R as ReelyR
import com.garlero.resources.R as ResourcesR

/**
 * goBack receives true when OneProductBuyNow fires its confirm callback and false when it fires
 * cancel. Acting on that flag is left to the caller.
 */
@Composable
fun AfterOnboardingBuyNow(
    goBack: (Boolean) -> Unit
) {
    // Paints the Material theme background behind the whole screen and pins the content to the
    // top-start corner.
    Box(
        modifier = Modifier.background(MaterialTheme.colors.background),
        contentAlignment = Alignment.TopStart
    ) {
        // Any read of buyNowTheme inside this block, including reads inside OneProductBuyNow, gets
        // reelyBuyNowTheme rather than the value provided further up.
        CompositionLocalProvider(
            buyNowTheme provides reelyBuyNowTheme
        ) {
            // Both lambdas are keyed on goBack, so recompositions reuse the same instances until
            // the caller passes a different goBack, which rebuilds both.
            val onConfirm = remember(goBack) {{ goBack(true) }}
            val onCancel = remember(goBack) {{ goBack(false) }}
            val textColor = Color(0xFF14162C)
            // Maps each icon resource to its benefit text resource. mapOf keeps this insertion
            // order, and a repeated drawable key would silently replace the earlier entry.
            val materials = mapOf(
                ReelyR.drawable.ic_material_download to R.string.buy_now_benefit_downloads_reely,
                ReelyR.drawable.ic_material_templates to R.string.buy_now_benefit_templates_reely,
                ResourcesR.drawable.ic_sync_music to R.string.buy_now_benefit_sync_reely,
                ResourcesR.drawable.ic_rocket to R.string.buy_now_benefit_music_reely,
                ResourcesR.drawable.ic_text_chat to R.string.buy_now_benefit_text_reely,
                ReelyR.drawable.ic_material_rating_reely to R.string.buy_now_benefit_rating_reely,
            )
            val space = 30.dp
            // The clip comes before the gradient so the gradient is drawn inside the 40dp rounded
            // shape. With the order reversed, the gradient would paint past the rounded corners.
            val gradientModifier = Modifier
                .clip(RoundedCornerShape(40.dp))
                .reelyGradientBackground(80f)
            // feedbacks receives the five entries picked once in Feedbacks.kt, so every
            // composition of this screen in the same process shows the same five.
            OneProductBuyNow(
                onConfirm,
                onCancel,
                BuyNowUIData(
                    htmlContentId = ReelyR.raw.buy_now_phone,
                    header = R.string.reely_buynow_header,
                    terms_of_use = "https://www.termsfeed.com/live/TERMS_OF_USE_ID",
                    privacy_policy = "https://www.termsfeed.com/live/PRIVACY_POLICY_ID",
                    productCategoryTitle = R.string.buy_now_title_downloads_reely,
                    ratingTitle = R.string.buy_now_title_reviews_reely,
                    textColor = textColor,
                    materials = materials,
                    benefitLogo = ReelyR.drawable.ic_launcher_foreground,
                    feedbacks = random5feedbacks,
                    spaceWithFeedbacks = space,
                    appName = R.string.app_name_reely,
                    gradientBackground = gradientModifier,
                )
            )
        }
    }
}
