/*
 * Singleton gateway that starts the Apphud SDK and mirrors its premium access and loaded paywalls
 * into read-only StateFlows. Before init runs, premium reads false and the paywall list is empty.
 * Premium is read from the SDK at init and again after each purchase result. Paywalls change
 * whenever the SDK calls the load callback.
 */
package com.garlero.apphudbuy.apphudwrapper.impl

import android.app.Activity
import android.content.Context
import com.apphud.sdk.Apphud
import com.apphud.sdk.ApphudPurchaseResult
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.garlero.apphudbuy.apphudwrapper.ApphudWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ApphudWrapperImpl @Inject constructor(
    @ApplicationContext private val context: Context,
) : ApphudWrapper {
    private val premium = MutableStateFlow(false)
    private val loadedPaywalls = MutableStateFlow<List<ApphudPaywall>>(emptyList())

    override val userPremium: StateFlow<Boolean> = premium.asStateFlow()

    override val paywalls: StateFlow<List<ApphudPaywall>> = loadedPaywalls.asStateFlow()

    override fun init(activity: Activity, apiKey: String, observerMode: Boolean) {
        Apphud.start(context, apiKey, observerMode)
        // Read once at start-up; after that, only purchase() writes this flow.
        premium.value = Apphud.hasPremiumAccess()
        // Each callback replaces the whole list, which re-runs every paywall mapping in
        // ApphudBillingViewModel.
        Apphud.paywallsDidLoadCallback { loadedPaywalls.value = it }
    }

    /** Premium is read again after every result, so a purchase that went through opens the gates. */
    override fun purchase(
        activity: Activity,
        product: ApphudProduct,
        offerToken: String?,
        callback: (ApphudPurchaseResult) -> Unit
    ) {
        Apphud.purchase(activity, product, offerToken) { result ->
            premium.value = Apphud.hasPremiumAccess()
            // Runs after premium is updated, so the callback already sees the new userPremium
            // value.
            callback(result)
        }
    }
}
