package com.garlero.apphudbuy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import kotlinx.coroutines.flow.StateFlow

/** Opens the buy-now screen for a premium request; the app provides it (MainActivity). */
val goToBuyNow: ProvidableCompositionLocal<() -> Unit> =
    staticCompositionLocalOf { error("goToBuyNow is not provided") }

/**
 * Runs a premium action for a premium user, or for a free user while free uses are left; otherwise
 * keeps it as the pending reward of the buy-now screen and opens that screen.
 */
class PremiumFeatureHandler(
    private val userPremium: StateFlow<Boolean>,
    private val requestVm: BuyNowRequestPremiumContentVM,
    private val freeDownloadVM: FreeDownloadVM,
    private val goToBuyNow: () -> Unit,
) {
    fun handle(action: () -> Unit) {
        if (userPremium.value || freeDownloadVM.useForFree()) {
            action()
        } else {
            requestVm.onUserRewarded = action
            goToBuyNow()
        }
    }
}

@Composable
fun rememberPremiumFeatureHandler(): State<PremiumFeatureHandler> {
    val owner = checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner())
    val userPremium = billingVm().userPremium
    val requestVm = hiltViewModel<BuyNowRequestPremiumContentVM>(owner)
    val freeDownloadVM = hiltViewModel<FreeDownloadVM>(owner)
    val openBuyNow = goToBuyNow.current
    return rememberUpdatedState(remember(userPremium, requestVm, freeDownloadVM, openBuyNow) {
        PremiumFeatureHandler(userPremium, requestVm, freeDownloadVM, openBuyNow)
    })
}
