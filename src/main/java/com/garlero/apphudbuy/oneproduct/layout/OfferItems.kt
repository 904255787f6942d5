/*
 * Compose pieces of the one-product buy-now screen: a selectable list of a paywall's offers and a
 * five-star rating block. OfferItems reads the offers from PayWallData and formats each price with
 * the period or lifetime helpers. A tap writes the row's offer into the caller's selectedOffer
 * state, and that state also drives each row's background, icon, tint and font weight. Colours,
 * fonts and icons come from the buyNowTheme composition local.
 */
package com.garlero.apphudbuy.oneproduct.layout

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garlero.apphudbuy.R
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.extensions.offers
import com.garlero.apphudbuy.extensions.toPeriod
import com.garlero.apphudbuy.extensions.toPriceTextForLifetime
import com.garlero.apphudbuy.extensions.toPriceTextPerPeriod
import com.garlero.buyui.buyNowTheme

/** The paywall's offers, one selectable row each, with its price per period (or once) and a trial mark. */
@Composable
fun OfferItems(data: PayWallData?, selectedOffer: MutableState<SelectedOfferWrapper?>) {
    val theme = buyNowTheme.current
    val ctx = LocalContext.current
    // Rebuilt only when data changes. A null paywall gives an empty list, so no rows are drawn.
    val offers = remember(data) { data?.offers.orEmpty() }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        offers.forEach { offer ->
            val selected = offer.product == selectedOffer.value?.product
            // The paid phase after any trial; its price and billing period feed the subscription
            // text.
            val renewal = offer.subsOffer?.nonTrialPricePhase()
            // Example: a subscription renewing at "$4.99" with period "P1W" parses to 7 days,
            // which is divisible by 7, so it reads as one week. A one-time offer gets the lifetime
            // text instead. A null anywhere along either chain, such as an unparseable period,
            // leaves an empty string.
            val priceText = when {
                offer.isSubs -> renewal?.billingPeriod?.toPeriod()?.toPriceTextPerPeriod(renewal.formattedPriceWithCurrency(), ctx)
                else -> offer.oneTimeOffer?.formattedPriceWithCurrency()?.toPriceTextForLifetime(ctx)
            } ?: ""
            // The whole row is the tap target. The theme background and selectable come before
            // padding, so both cover the padded area too.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(theme.categoryItemBackground(selected))
                    .selectable(selected) { selectedOffer.value = offer }
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Icon and tint switch with selection.
                Icon(
                    painter = painterResource(if (selected) theme.tabSelectedIcon else theme.tabUnSelectedIcon),
                    contentDescription = null,
                    tint = if (selected) theme.tabSelectedTextColor else theme.tabUnSelectedIconTint,
                )
                Spacer(Modifier.width(12.dp))
                Column {
                    Text(
                        text = priceText,
                        color = theme.labelColor,
                        fontFamily = theme.fontFamily,
                        fontWeight = if (selected) theme.categoryLabelFontWeightSelected else theme.categoryLabelFontWeightUnselected,
                        fontSize = theme.categoryTextSize,
                    )
                    // The free-trial line appears only when the subscription offer has a trial
                    // phase; a null subsOffer shows none.
                    if (offer.subsOffer?.trialPricePhase() != null) {
                        Text(
                            text = stringResource(R.string.buy_offer_free_trial),
                            color = theme.productPriceColor,
                            fontFamily = theme.fontFamily,
                            fontSize = theme.text2Size,
                        )
                    }
                }
            }
        }
    }
}

/** Five rating stars over the downloads line. */
@Composable
fun Stars(modifier: Modifier = Modifier, @StringRes downloadsTextId: Int) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Row {
            // Always five full stars in a fixed amber tint, not a computed rating and not taken
            // from the theme.
            repeat(5) { Icon(Icons.Filled.Star, contentDescription = null, tint = Color(0xFFFFC107)) }
        }
        // Fixed white at 14sp, independent of buyNowTheme.
        Text(
            text = stringResource(downloadsTextId),
            modifier = Modifier.padding(top = 4.dp),
            color = Color.White,
            fontSize = 14.sp,
        )
    }
}
