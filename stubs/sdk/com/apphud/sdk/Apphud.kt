// Stand-in for the Apphud SDK (com.apphud:ApphudSDK-Android): billing is a service that is not rebuilt
// here. It answers unpaid: no one has premium access and every purchase fails with an error. Its
// paywalls list the products below, with real offers and prices, so the buy-now screens show them.
// Only the members the app calls.
package com.apphud.sdk

import android.app.Activity
import android.content.Context
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.apphud.sdk.domain.OneTimePurchaseOfferDetails
import com.apphud.sdk.domain.PricingPhase
import com.apphud.sdk.domain.PricingPhases
import com.apphud.sdk.domain.SubscriptionOfferDetails
import java.util.UUID

object Apphud {
    // Whether the store takes payments. Nothing in the app sets it: only a test does.
    private var storeTakesPayments = false
    private val purchased = mutableListOf<ApphudProduct>()
    private val userId = UUID.randomUUID().toString()

    private fun usd(micros: Long) = "$" + "%.2f".format(java.util.Locale.US, micros / 1_000_000.0)

    private fun subscription(id: String, period: String, micros: Long, trial: String? = null, tags: List<String> = emptyList()) =
        ApphudProduct(
            id, id, listOf(
                SubscriptionOfferDetails(
                    PricingPhases(listOfNotNull(
                        trial?.let { PricingPhase(it, "USD", "Free", 0L, 1) },
                        PricingPhase(period, "USD", usd(micros), micros, 0),
                    )),
                    basePlanId = id, offerToken = "$id:offer", offerTags = tags,
                )
            )
        )

    private val weeklyTrial = subscription("reely_weekly_trial", "P1W", 4_990_000L, trial = "P3D")
    private val yearly = subscription("reely_yearly", "P1Y", 29_990_000L)
    private val lifetime = ApphudProduct(
        "reely_lifetime", "reely_lifetime", oneTimeOffer = OneTimePurchaseOfferDetails(59_990_000L, usd(59_990_000L), "USD")
    )
    private val yearlyDiscount = subscription("reely_yearly_discount", "P1Y", 14_990_000L, tags = listOf("discount50"))

    private val paywalls = listOf(
        ApphudPaywall("main", "Main", listOf(weeklyTrial, yearly, lifetime)),
        ApphudPaywall("after_onboarding", "After onboarding", listOf(weeklyTrial)),
        ApphudPaywall("promo", "Promo", listOf(yearlyDiscount)),
    )

    fun start(context: Context, apiKey: String, observerMode: Boolean) = Unit

    fun userId(): String = userId

    fun paywallsDidLoadCallback(callback: (List<ApphudPaywall>) -> Unit) = callback(paywalls)

    @Synchronized
    fun hasPremiumAccess(): Boolean = purchased.isNotEmpty()

    fun purchase(activity: Activity, product: ApphudProduct, offerIdToken: String?, callback: (ApphudPurchaseResult) -> Unit) {
        val offers = product.subscriptionOfferDetails()
        val error = when {
            !storeTakesPayments -> "Billing is unavailable: no store takes payments here"
            offers != null && offers.none { it.offerToken == offerIdToken } -> "Unknown offer $offerIdToken for ${product.productId}"
            else -> null
        }
        if (error == null) synchronized(this) { purchased += product }
        callback(ApphudPurchaseResult(product, error?.let { ApphudError(it) }))
    }

    fun paywallShown(paywall: ApphudPaywall) = Unit

    fun paywallClosed(paywall: ApphudPaywall) = Unit

    fun addAttribution(provider: ApphudAttributionProvider, data: Map<String, Any>?, identifier: String?) = Unit

    fun setUserProperty(key: ApphudUserPropertyKey, value: Any?, setOnce: Boolean) = Unit
}
