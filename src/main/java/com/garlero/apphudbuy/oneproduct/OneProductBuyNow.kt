/*
 * Shows a single-product buy-now paywall built on the shared billing view model. It collects two
 * state flows from the model, picks the paywall data and passes both to the layout with the
 * caller's UI data. A buy click starts a purchase through the model with the current activity, and
 * only a result without an error calls onPurchaseSuccess. System back and the layout's close
 * action both end in onClose.
 */
package com.garlero.apphudbuy.oneproduct

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.garlero.apphudbuy.ApphudBillingViewModel
import com.garlero.apphudbuy.billingVm
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.oneproduct.layout.BuyNowUIData
import com.garlero.apphudbuy.oneproduct.layout.OneProductBuyNowLayout
import com.ixnerex.commonandroid.ui.UnscaledFontContainer
import com.ixnerex.commonandroid.utils.localActivity

@Composable
fun OneProductBuyNow(
    onPurchaseSuccess: () -> Unit = {},
    onClose: () -> Unit = {},
    buyNowUIData: BuyNowUIData,
    data: PayWallData? = null
) {
    val activity = localActivity.current
    val model: ApphudBillingViewModel = billingVm()
    // collectAsState makes this composable recompose whenever the model's flow emits, so the
    // button text setting stays current.
    val buyNowTryForFreeTextOnButtonEnabled = model.buyNowTryForFreeTextOnButtonEnabled.collectAsState()

    val paywallAfterOnboardingData = model.paywallAfterOnboardingData.collectAsState()

    // Routing system back to onClose makes a back press behave exactly like the close button.
    BackHandler(onBack = onClose)
    // If data is not provided, use paywallAfterOnboardingData
    val finalData = data ?: paywallAfterOnboardingData.value

    UnscaledFontContainer {
        OneProductBuyNowLayout(
            onClose = onClose,
            onBuyClick = { product, offerId ->
                model.purchase(
                    activity = activity,
                    product = product,
                    offerId = offerId,
                ) { purchaseResult ->
                    // A failed or cancelled purchase leaves the screen open.
                    if (purchaseResult.error == null) onPurchaseSuccess()
                    // Logs every result, including errors and cancellations, after the success
                    // check.
                    Log.d("bbb", "BuyNow: purchase result $purchaseResult")
                }

            },
            data = buyNowUIData,
            paywallAfterOnboardingData = finalData,
            buyNowTryForFreeTextOnButtonEnabled = buyNowTryForFreeTextOnButtonEnabled.value
        )
    }
}
