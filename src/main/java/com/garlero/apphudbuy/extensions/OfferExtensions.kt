package com.garlero.apphudbuy.extensions

import android.content.Context
import com.garlero.apphudbuy.R
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.oneproduct.layout.SelectedOfferWrapper
import org.threeten.bp.Period
import org.threeten.bp.format.DateTimeParseException

/** The paywall's offers in its order, subscriptions first. */
val PayWallData.offers: List<SelectedOfferWrapper>
    get() = (subsProducts.values + oneTimeProducts.values).mapNotNull { SelectedOfferWrapper.of(it) }

val PayWallData.defaultSelectedOffer: SelectedOfferWrapper?
    get() = offers.firstOrNull()

/** An ISO 8601 period ("P1W", "P1M", "P1Y"); null if it is not one. */
fun String.toPeriod(): Period? = try {
    Period.parse(this)
} catch (e: DateTimeParseException) {
    null
}

/** "$4.99 / week", "$29.99 / year", "$9.99 / 3 months". */
fun Period.toPriceTextPerPeriod(price: String, ctx: Context): String {
    val (id, count) = when {
        years > 0 -> R.plurals.buy_price_per_year to years
        months > 0 -> R.plurals.buy_price_per_month to months
        days > 0 && days % 7 == 0 -> R.plurals.buy_price_per_week to days / 7
        days > 0 -> R.plurals.buy_price_per_day to days
        else -> return price // no period: the bare price
    }
    return ctx.resources.getQuantityString(id, count, price, count)
}

/** "$59.99 once, yours forever". */
fun String.toPriceTextForLifetime(ctx: Context): String = ctx.getString(R.string.buy_price_lifetime, this)
