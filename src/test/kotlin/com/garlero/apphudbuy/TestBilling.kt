package com.garlero.apphudbuy

import com.apphud.sdk.Apphud

/**
 * The tests' paid switch: makes the Apphud stand-in's store take payments, so a purchase goes through
 * (nothing in the app can do this). reset() brings back the unpaid store with nothing bought.
 */
object TestBilling {
    fun storeTakesPayments() = field("storeTakesPayments").setBoolean(null, true)

    fun reset() {
        field("storeTakesPayments").setBoolean(null, false)
        (field("purchased").get(null) as MutableList<*>).clear()
    }

    private fun field(name: String) = Apphud::class.java.getDeclaredField(name).apply { isAccessible = true }
}
