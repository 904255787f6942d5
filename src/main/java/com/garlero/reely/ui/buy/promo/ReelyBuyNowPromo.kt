/*
 * Shows the promo paywall screen on top of the shared billing view model. It collects the promo
 * subscriptions as state, passes them to the BuyNowPromo layout and sends purchase requests back
 * to the model. onPurchased runs only when a purchase result has no error, and both back presses
 * and the layout's close action go to onClose.
 */
package com.garlero.reely.ui.buy.promo

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import com.garlero.apphudbuy.billingVm
import com.garlero.apphudbuy.oneproduct.layout.BuyNowPromo
import com.garlero.apphudbuy.oneproduct.layout.PromoBuyNowUIData
import com.garlero.reely.R
import com.garlero.reely.ui.buy.gradientColors
import com.garlero.reely.ui.theme.ReelyGradientButton
import com.ixnerex.commonandroid.utils.localActivity
import com.ixnerex.localize.R as localizeR

@Composable
fun ReelyBuyNowPromo(
    modifier: Modifier = Modifier,
    onPurchased: () -> Unit = {},
    onClose: () -> Unit = {}
) {
    // The cast throws if the local value is not an Activity, since the purchase flow needs a real
    // Activity.
    val activity = localActivity.current as Activity
    val model = billingVm()
    // The screen recomposes whenever the model emits a new list of promo subscriptions.
    val data = model.subsForPromoPaywall.collectAsState()
    // Back presses are routed to onClose instead of the default back behavior.
    BackHandler {
        onClose()
    }
    // The gradient stops hold the first color from 0 to 0.15 and the last color from 0.45 to 1,
    // and blend between them.
    BuyNowPromo(
        modifier = modifier,
        data = data.value,
        onMakePurchase = { product, offerId ->
            model.purchase(activity, product, offerId) {
                // Failed purchases do not call onPurchased, so the paywall stays open.
                if (it.error == null) {
                    onPurchased()
                }
            }
        },
        onClose = onClose,
        uiData = PromoBuyNowUIData(
            gradientColors = arrayOf(
                0f to gradientColors.first(),
                0.15f to gradientColors.first(),
                0.45f to gradientColors.last(),
                1f to gradientColors.last(),
            ),
            videoResId = R.raw.reely_promo_video,
            boxMaxHeightFraction = 0.5f,
            bonusItems = arrayOf(
                localizeR.string.reely_buy_now_bonus_1,
                localizeR.string.reely_buy_now_bonus_2,
                localizeR.string.reely_buy_now_bonus_3,
                localizeR.string.reely_buy_now_bonus_4,
            ),
            customButton = { click, text ->
                ReelyGradientButton(modifier = Modifier.fillMaxWidth(), onClick = click, text = text)
            }
        )
    )
}
