package com.garlero.apphudbuy.oneproduct.layout.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudPaywall

/** Tells Apphud when a paywall screen shows and when it closes. */
@Composable
fun TrackBuyNowScreenShowClose(paywall: ApphudPaywall) {
    DisposableEffect(paywall) {
        Apphud.paywallShown(paywall)
        onDispose { Apphud.paywallClosed(paywall) }
    }
}
