package com.garlero.apphudbuy.domain

import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct

/** A paywall's products by product id, in the paywall's order: subscriptions and one-time purchases. */
data class PayWallData(
    val paywall: ApphudPaywall?,
    val subsProducts: Map<String, ApphudProduct>,
    val oneTimeProducts: Map<String, ApphudProduct>,
)
