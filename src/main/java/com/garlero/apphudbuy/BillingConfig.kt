package com.garlero.apphudbuy

import kotlinx.coroutines.flow.Flow

/** The remote flags of the buy-now screens; the app binds its own config to it (BuyModule). */
interface BillingConfig {
    val showDiscountBuyNow: Flow<Boolean>

    val showAfterOnboardingBuyNow: Flow<Boolean>

    val buyNowTryForFreeTextOnButtonEnabled: Flow<Boolean>
}
