package com.garlero.apphudbuy

import android.content.Context
import java.util.TimeZone

private const val PREFS = "apphudbuy"
private const val SHOWN_DAY_KEY = "discount_buy_now_shown_day"

/** The local calendar day of [now], counted from 1970-01-01. */
private fun day(now: Long) = (now + TimeZone.getDefault().getOffset(now)) / (24 * 60 * 60 * 1000L)

/** The discount buy-now shows at most once a calendar day. */
fun isDiscountBuyNowCanShowToday(context: Context, now: Long = System.currentTimeMillis()): Boolean =
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(SHOWN_DAY_KEY, -1L) != day(now)

fun discountBuyNowShown(context: Context, now: Long = System.currentTimeMillis()) {
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(SHOWN_DAY_KEY, day(now)).apply()
}
