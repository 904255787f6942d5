/*
 * Registers two paywall destinations in a navigation graph and decides where the user goes when
 * each one closes. The buy-now route reads two boolean arguments. After onboarding it shows one
 * screen whose exit leads to either the discount promo or templates; otherwise it shows a themed
 * short paywall whose exit pops back. The promo route always ends on templates. Both routes
 * resolve the same view model type from the owner found on the hosting view, not from their
 * back-stack entry, so the instance is shared through that owner.
 */
package com.garlero.reely.ui.buy

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.garlero.apphudbuy.BuyNowRequestPremiumContentVM
import com.garlero.apphudbuy.billingVm
import com.garlero.apphudbuy.shortbuy.ShortBuyNow
import com.garlero.apphudbuy.shortbuy.ShortBuyNowUiData
import com.garlero.buyui.buyNowTheme
import com.garlero.reely.ui.reelyGradientBackground
import com.garlero.reely.ui.buy.afteronboarding.AfterOnboardingBuyNow
import com.garlero.reely.ui.buy.promo.ReelyBuyNowPromo
import com.garlero.reely.ui.navigation.RootScreen
import com.garlero.reely.ui.theme.reelyBuyNowTheme
import com.ixnerex.localize.R

/**
 * Both colours have the same RGB, but the first has alpha 0 and the second is opaque, so gradients
 * built from them fade from transparent into that colour.
 */
val gradientColors = listOf(Color(0x000F172F), Color(0xFF0F172F))
fun NavGraphBuilder.addBuyNowNavigation(
    navController: NavHostController,
    activityGetter: @Composable () -> Activity = { LocalContext.current as Activity }
) {
    // Registration order doesn't matter for the two destinations, because each is matched by its
    // own route string.
    reelyBuyNowNavigation(navController, activityGetter)
    promoBuyNowNavigation(navController)
}
fun NavGraphBuilder.promoBuyNowNavigation(
    navController: NavHostController
) {
    composable(RootScreen.BuyNowPromo.route) {
        // checkNotNull throws IllegalStateException if the hosting view has no view-model store
        // owner in its tree.
        val buyNowRequestPremiumContentVM = hiltViewModel<BuyNowRequestPremiumContentVM>(
            checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner())
        )
        val goToTemplates = {
            navController.navigate(RootScreen.TemplatesStart.route) {
                // Inclusive popUpTo removes the promo itself, so pressing back on templates cannot
                // reopen it.
                popUpTo(RootScreen.BuyNowPromo.route) {
                    inclusive = true
                }
            }
        }
        // onPurchased navigates first, then runs the stored reward callback once and replaces it
        // with an empty lambda, so a second purchase event can't grant the reward again.
        ReelyBuyNowPromo(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            onPurchased = {
                goToTemplates()
                buyNowRequestPremiumContentVM.onUserRewarded.invoke()
                buyNowRequestPremiumContentVM.onUserRewarded = {}
            },
            onClose = remember(goToTemplates) { { goToTemplates() } },
        )
    }
}
fun NavGraphBuilder.reelyBuyNowNavigation(
    navController: NavHostController,
    activityGetter: @Composable () -> Activity = { LocalContext.current as Activity }
) {
    // Both arguments are declared as BoolType, so the route must carry them as path or query
    // values that parse as booleans.
    composable(
        route = RootScreen.BuyNow.route,
        arguments = listOf(
            navArgument("premiumContentRequested") { type = NavType.BoolType },
            navArgument("afterOnboarding") { type = NavType.BoolType }
        )
    ) { backStackEntry ->
        val buyNowRequestPremiumContentVM = hiltViewModel<BuyNowRequestPremiumContentVM>(
            checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner())
        )
        // Collecting as State makes the flag's later changes recompose this destination and reach
        // goBack through the delegate.
        val showDiscountBuyNow by billingVm().showDiscountBuyNow.collectAsState()
        // If the arguments bundle is null, the value falls back to false, which selects the
        // non-onboarding branch below.
        val premiumContentRequested =
            backStackEntry.arguments?.getBoolean("premiumContentRequested") ?: false
        val afterOnboarding = backStackEntry.arguments?.getBoolean("afterOnboarding") ?: false
        // The lambda reads showDiscountBuyNow through its State when it runs, so it sees the
        // latest value.
        val goBack = remember {
            { purchased: Boolean ->
                if (afterOnboarding) {
                    // Closing without a purchase goes to the discount promo when the remote flag
                    // is on; a purchase goes straight to templates.
                    if (showDiscountBuyNow && !purchased) {
                        // For example, with afterOnboarding true, the flag on and purchased false,
                        // the user lands on the promo and the paywall is removed from the stack.
                        // With purchased true, the else branch sends them to templates.
                        navController.navigate(RootScreen.BuyNowPromo.route) {
                            popUpTo(RootScreen.BuyNow.route) {
                                inclusive = true
                            }
                        }
                    } else {
                        navController.navigate(RootScreen.TemplatesStart.route) {
                            popUpTo(RootScreen.BuyNow.route) {
                                inclusive = true
                            }
                        }
                    }
                } else {
                    // The entry leaves RESUMED once it starts popping, so a second goBack call
                    // during the exit transition does nothing instead of popping another screen.
                    if (backStackEntry.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        navController.popBackStack()
                    }
                }
            }
        }
        Box(
            modifier = Modifier
                .navigationBarsPadding()
        ) {
            // The same afterOnboarding value picks the screen here and the exit path in goBack, so
            // the two always agree.
            if (afterOnboarding) {
                AfterOnboardingBuyNow(goBack)
            } else {
                // ShortBuyNow reads buyNowTheme from composition locals, so the Reely theme only
                // applies inside this provider.
                CompositionLocalProvider(buyNowTheme provides reelyBuyNowTheme) {
                    // The stop pairs hold the transparent colour from 0 to 0.3, blend between 0.3
                    // and 0.6, and hold the opaque colour from 0.6 to 1.
                    ShortBuyNow(
                        goBack = goBack,
                        vm = buyNowRequestPremiumContentVM,
                        uiData = ShortBuyNowUiData(
                            R.string.app_name_reely,
                            arrayOf(
                                0f to gradientColors.first(),
                                0.3f to gradientColors.first(),
                                0.6f to gradientColors.last(),
                                1f to gradientColors.last()
                            ),
                            arrayOf(
                                R.string.reely_buy_now_bonus_1,
                                R.string.reely_buy_now_bonus_2,
                                R.string.reely_buy_now_bonus_3,
                                R.string.reely_buy_now_bonus_4
                            ),
                            com.garlero.reely.R.raw.part4_2,
                            R.string.reely_buynow_header,
                            mainButtonGradientModifier = Modifier
                                .clip(RoundedCornerShape(40.dp))
                                .reelyGradientBackground(80f),
                            downloadsTextResId = R.string.buy_now_title_downloads_reely
                        )
                    )
                }
            }
        }
    }
}
