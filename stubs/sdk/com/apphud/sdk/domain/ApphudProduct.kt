// Stand-in for the Apphud SDK's product and paywall types (com.apphud:ApphudSDK-Android): billing is a
// service that is not rebuilt here. Only the members the app calls; the products are those the
// Apphud stand-in lists.
package com.apphud.sdk.domain

class ApphudPaywall(
    val identifier: String,
    val name: String,
    val products: List<ApphudProduct>,
)

class ApphudProduct(
    val productId: String,
    val name: String?,
    private val subscriptionOffers: List<SubscriptionOfferDetails>? = null,
    private val oneTimeOffer: OneTimePurchaseOfferDetails? = null,
) {
    fun subscriptionOfferDetails(): List<SubscriptionOfferDetails>? = subscriptionOffers

    fun oneTimePurchaseOfferDetails(): OneTimePurchaseOfferDetails? = oneTimeOffer

    override fun toString() = "ApphudProduct($productId)"
}

class SubscriptionOfferDetails(
    val pricingPhases: PricingPhases,
    val basePlanId: String,
    val offerToken: String,
    val offerTags: List<String> = emptyList(),
)

class PricingPhases(val pricingPhaseList: List<PricingPhase>)

/** billingPeriod is ISO 8601 ("P1W"); a free trial phase has priceAmountMicros 0. */
class PricingPhase(
    val billingPeriod: String,
    val priceCurrencyCode: String,
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val billingCycleCount: Int,
)

class OneTimePurchaseOfferDetails(
    val priceAmountMicros: Long,
    val formattedPrice: String,
    val priceCurrencyCode: String,
)
