/*
 * Contract for the billing gateway: observable premium and paywall state, plus SDK start-up and
 * purchase calls.
 */
package com.garlero.apphudbuy.apphudwrapper

import android.app.Activity
import com.apphud.sdk.ApphudPurchaseResult
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import kotlinx.coroutines.flow.StateFlow

/** The app's one door to Apphud: premium state, paywalls and purchases. */
interface ApphudWrapper {
    val userPremium: StateFlow<Boolean>

    val paywalls: StateFlow<List<ApphudPaywall>>

    fun init(activity: Activity, apiKey: String, observerMode: Boolean)

    /**
     * offerToken may be null; the result goes to callback.
     */
    fun purchase(activity: Activity, product: ApphudProduct, offerToken: String?, callback: (ApphudPurchaseResult) -> Unit)
}
