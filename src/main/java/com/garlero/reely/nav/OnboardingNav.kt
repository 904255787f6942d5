/*
 * Adds the onboarding destination to a navigation graph: three pages of titles and raw resources
 * are shown, and when they finish, billing state decides the next route. Premium status and the
 * buy-after-onboarding flag are read from the billing view model as Compose state, so the finish
 * callback sees their latest values.
 */
package com.garlero.reely.nav

import android.app.Activity
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.apphudbuy.billingVm
import com.garlero.reely.R
import com.garlero.reely.ui.navigation.RootScreen
import com.garlero.reely.ui.reelyGradientBackground
import com.garlero.reely.ui.theme.rose
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.commonandroid.ui.UnscaledFontContainer
import com.ixnerex.localize.R as LocalizeR
import com.ixnerex.onboarding.OnboardingPageData
import com.ixnerex.onboarding.OnboardingScreen

/**
 * The default getter casts the composition's context, so it needs that context to be an Activity.
 */
fun NavGraphBuilder.onboardingScreen(
    navController: NavController,
    activityGetter: @Composable () -> Activity = { LocalContext.current as Activity }
) {
    composable(RootScreen.Onboarding.route) {
        val viewModel = billingVm()
        // collectAsState turns the flow into Compose state, so a change recomposes this
        // destination and the onFinished lambda is rebuilt with the new value.
        val isPremium by viewModel.userPremium.collectAsState()

        val showAfterOnboardingBuypage by viewModel.showAfterOnboardingBuyNow.collectAsState()
        // The list order is the page order, and the list is rebuilt on every recomposition.
        val onboardingPages = listOf(
            OnboardingPageData(
                LocalizeR.string.reely_onboarding_title_page1,
                R.raw.part_1
            ),
            OnboardingPageData(
                LocalizeR.string.reely_onboarding_title_page2,
                R.raw.part_2
            ),
            OnboardingPageData(
                LocalizeR.string.reely_onboarding_title_page3,
                R.raw.part3_2
            )
        )
        UnscaledFontContainer {
            // When onboarding finishes, premium users, or users whose flag is false, go to
            // TemplatesStart. A user who is not premium and has the flag true goes to the buy
            // route.
            OnboardingScreen(
                pages = onboardingPages,
                onFinished = {
                    val refRoute = if (isPremium || !showAfterOnboardingBuypage) RootScreen.TemplatesStart.route
                    else RootScreen.BuyNow.navigateBuyNowAfterOnboarding()
                    navController.navigate(refRoute) {
                        // Removing Onboarding itself from the back stack means pressing back on
                        // the next screen will not reopen onboarding.
                        popUpTo(RootScreen.Onboarding.route) { inclusive = true }
                    }
                },
                activityGetter = activityGetter,
                titleColor = Color(0xFF131428),
                indicatorColor = rose,
                indicatorBackgroundBrush = Modifier.clip(
                    RoundedCornerShape(
                        40.dp
                    )
                ).reelyGradientBackground(angle = 80f),
                screenTitleFontSize = 28.sp,
                isFromButton = false,
                hasVideoAds = true,
                hasNativeAds = false,
                hasRateApp = true,
                onRateApp = {
                    EventTracker.trackEvent("open_rate_app")
                },
                footer = {}
            )
        }
    }
}
