package com.garlero.apphudbuy.oneproduct.layout

import com.apphud.sdk.domain.ApphudProduct
import com.garlero.apphudbuy.extensions.toPeriod
import java.text.NumberFormat
import java.util.Currency

/** One offer the user can pick: a subscription offer of a product, or its one-time purchase. */
data class SelectedOfferWrapper(
    val product: ApphudProduct,
    val subsOffer: SubsOffer? = null,
    val oneTimeOffer: OneTimeOffer? = null,
) {
    val isSubs: Boolean
        get() = subsOffer != null

    companion object {
        /** The product's first subscription offer, else its one-time purchase; null if it has neither. */
        fun of(product: ApphudProduct): SelectedOfferWrapper? {
            product.subscriptionOfferDetails()?.firstOrNull()?.let { offer ->
                val phases = offer.pricingPhases.pricingPhaseList.map {
                    PricePhase(it.priceAmountMicros, it.priceCurrencyCode, it.formattedPrice, it.billingPeriod)
                }
                return SelectedOfferWrapper(product, subsOffer = SubsOffer(offer.offerToken, phases))
            }
            return product.oneTimePurchaseOfferDetails()?.let {
                SelectedOfferWrapper(product, oneTimeOffer = OneTimeOffer(it.priceAmountMicros, it.priceCurrencyCode, it.formattedPrice))
            }
        }
    }
}

class SubsOffer(val offerToken: String, val pricePhases: List<PricePhase>) {
    /** The free phase that opens the offer, if it has one. */
    fun trialPricePhase(): PricePhase? = pricePhases.firstOrNull { it.priceAmountMicros == 0L }

    /** The paid phase the subscription renews at. */
    fun nonTrialPricePhase(): PricePhase? = pricePhases.lastOrNull { it.priceAmountMicros > 0L }
}

open class OneTimeOffer(
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
    private val formattedPrice: String,
) {
    fun formattedPriceWithCurrency(): String = formattedPrice

    /** The price times [multiplier] in the offer's currency, e.g. the crossed-out price of a discount. */
    fun multipliedFormatterPrice(multiplier: Float): String = format(priceAmountMicros * multiplier.toDouble())

    protected fun format(micros: Double): String = NumberFormat.getCurrencyInstance().apply {
        currency = Currency.getInstance(priceCurrencyCode)
    }.format(micros / 1_000_000.0)
}

/** One phase of a subscription offer; billingPeriod is ISO 8601 ("P1W"). */
class PricePhase(
    priceAmountMicros: Long,
    priceCurrencyCode: String,
    formattedPrice: String,
    val billingPeriod: String?,
) : OneTimeOffer(priceAmountMicros, priceCurrencyCode, formattedPrice) {
    /** The price spread over the days of one billing period (a month counts 30 days, a year 365). */
    fun pricePerDay(): String {
        val period = billingPeriod?.toPeriod() ?: return formattedPriceWithCurrency()
        val days = period.years * 365 + period.months * 30 + period.days
        return if (days > 0) format(priceAmountMicros.toDouble() / days) else formattedPriceWithCurrency()
    }
}
