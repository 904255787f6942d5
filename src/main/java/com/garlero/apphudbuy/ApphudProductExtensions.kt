package com.garlero.apphudbuy

import com.apphud.sdk.domain.ApphudProduct

private val discountTag = Regex("discount(\\d+)")

/** The discount a product is sold at, from an offer tag "discountNN" (e.g. "discount50" = 50 %). */
fun ApphudProduct.getTagDiscountPercent(): Int? = subscriptionOfferDetails()
    ?.flatMap { it.offerTags }
    ?.firstNotNullOfOrNull { discountTag.matchEntire(it)?.groupValues?.get(1)?.toIntOrNull() }
