/*
 * Turns an Apphud paywall into PayWallData, with its products split by kind.
 */
package com.garlero.apphudbuy.domain.converter

import com.apphud.sdk.domain.ApphudPaywall
import com.garlero.apphudbuy.domain.PayWallData

interface ApphudPaywalltoPayWallDataConverter {
    fun convert(paywall: ApphudPaywall): PayWallData
}
