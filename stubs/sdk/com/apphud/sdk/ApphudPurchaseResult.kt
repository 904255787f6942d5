// Stand-in for the Apphud SDK's purchase result and error (com.apphud:ApphudSDK-Android): billing is a
// service that is not rebuilt here. Only the members the app calls.
package com.apphud.sdk

import com.apphud.sdk.domain.ApphudProduct

/** error == null means the purchase went through. */
class ApphudPurchaseResult(val product: ApphudProduct?, val error: ApphudError?) {
    override fun toString() = "ApphudPurchaseResult(product=$product, error=${error?.message})"
}

class ApphudError(override val message: String) : Exception(message)

enum class ApphudAttributionProvider { appsFlyer, firebase }

sealed class ApphudUserPropertyKey(val key: String) {
    class CustomProperty(key: String) : ApphudUserPropertyKey(key)
}
