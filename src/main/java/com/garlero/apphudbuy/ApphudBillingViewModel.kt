/*
 * Exposes premium state, three named paywalls and three remote buy-now flags as StateFlows for
 * Compose screens, and passes purchases through to the wrapper. Each paywall flow maps the
 * wrapper's paywall list to the entry whose identifier matches a companion constant, then converts
 * it to PayWallData. Config flows become StateFlows that start at false. Every derived flow is
 * collected eagerly in viewModelScope, so it keeps updating from construction until the ViewModel
 * is cleared.
 */
package com.garlero.apphudbuy

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.apphud.sdk.ApphudPurchaseResult
import com.apphud.sdk.domain.ApphudProduct
import com.garlero.apphudbuy.apphudwrapper.ApphudWrapper
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.domain.converter.ApphudPaywalltoPayWallDataConverter
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import javax.inject.Inject

/**
 * Premium state, the paywalls of the buy-now screens and the remote flags around them. One instance
 * per activity (billingVm), so every screen sees the same state.
 */
@HiltViewModel
class ApphudBillingViewModel @Inject constructor(
    @ApplicationContext context: Context,
    billingConfig: BillingConfig,
    private val apphudWrapper: ApphudWrapper,
    private val converter: ApphudPaywalltoPayWallDataConverter,
) : ViewModel() {
    /**
     * Handed straight through from the wrapper rather than re-collected, so it holds whatever the
     * wrapper last wrote.
     */
    val userPremium: StateFlow<Boolean> = apphudWrapper.userPremium

    val mainPaywallData: StateFlow<PayWallData?> = paywallData(MAIN_PAYWALL)

    val paywallAfterOnboardingData: StateFlow<PayWallData?> = paywallData(AFTER_ONBOARDING_PAYWALL)

    val subsForPromoPaywall: StateFlow<PayWallData?> = paywallData(PROMO_PAYWALL)

    val buyNowTryForFreeTextOnButtonEnabled: StateFlow<Boolean> =
        billingConfig.buyNowTryForFreeTextOnButtonEnabled.asState()

    val showDiscountBuyNow: StateFlow<Boolean> = billingConfig.showDiscountBuyNow.asState()

    val showAfterOnboardingBuyNow: StateFlow<Boolean> = billingConfig.showAfterOnboardingBuyNow.asState()

    /** result.error == null means the purchase went through; userPremium follows it. */
    fun purchase(
        activity: Activity,
        product: ApphudProduct,
        offerId: String?,
        callback: (ApphudPurchaseResult) -> Unit
    ) = apphudWrapper.purchase(activity, product, offerId, callback)

    /**
     * Null before the wrapper delivers any list, and null whenever the list has no paywall with
     * this identifier. If identifiers repeat, the first match wins. For example, with only "main"
     * and "promo" loaded, the after-onboarding flow stays null.
     */
    private fun paywallData(identifier: String): StateFlow<PayWallData?> = apphudWrapper.paywalls
        .map { paywalls -> paywalls.firstOrNull { it.identifier == identifier }?.let(converter::convert) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Starts at false, so each flag reads as off until its config flow emits.
     */
    private fun Flow<Boolean>.asState() = stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Compared with ApphudPaywall.identifier; a paywall with any other identifier never reaches
     * these flows.
     */
    companion object {
        const val MAIN_PAYWALL = "main"
        const val AFTER_ONBOARDING_PAYWALL = "after_onboarding"
        const val PROMO_PAYWALL = "promo"
    }
}

/** The activity's ApphudBillingViewModel: the same one inside and outside the nav destinations. */
@Composable
fun billingVm(): ApphudBillingViewModel =
    hiltViewModel(checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))
