/*
 * Each property is a getter, so every read calls the matching remoteConfig method again; nothing
 * is stored here.
 */
package com.garlero.reely.data.buy

import com.garlero.apphudbuy.BillingConfig
import com.garlero.remoteconfig.GarleroRemoteConfig
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

/** The buy-now flags from the remote config. */
class ReelyBillingConfig @Inject constructor(
    private val remoteConfig: GarleroRemoteConfig,
) : BillingConfig {
    /**
     * The remote-config method named here is the discount-after-onboarding flag, not the plain
     * after-onboarding one below.
     */
    override val showDiscountBuyNow: Flow<Boolean>
        get() = remoteConfig.showDiscountBuyNowAfterBuyNowOnboarding()

    override val showAfterOnboardingBuyNow: Flow<Boolean>
        get() = remoteConfig.showBuyNowAfterOnboarding()

    override val buyNowTryForFreeTextOnButtonEnabled: Flow<Boolean>
        get() = remoteConfig.buyNowTryForFreeTextOnButtonEnabled()
}
