/*
 * Splits a paywall's products into subscriptions and one-time purchases, each keyed by productId
 * in paywall order.
 */
package com.garlero.apphudbuy.domain.converter.impl

import com.apphud.sdk.domain.ApphudPaywall
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.domain.converter.ApphudPaywalltoPayWallDataConverter
import javax.inject.Inject

class ApphudPaywalltoPaywallDataConverterImpl @Inject constructor() : ApphudPaywalltoPayWallDataConverter {
    /**
     * A product with both kinds of offer details lands in both maps, and one with neither lands in
     * none. When productIds repeat, the later product replaces the earlier one.
     */
    override fun convert(paywall: ApphudPaywall) = PayWallData(
        paywall = paywall,
        subsProducts = paywall.products
            .filter { !it.subscriptionOfferDetails().isNullOrEmpty() }
            .associateBy { it.productId },
        oneTimeProducts = paywall.products
            .filter { it.oneTimePurchaseOfferDetails() != null }
            .associateBy { it.productId },
    )
}
