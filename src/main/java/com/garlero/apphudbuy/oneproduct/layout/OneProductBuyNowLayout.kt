/*
 * Builds the single-offer purchase screen from a BuyNowUIData bundle of resources and the offer
 * that defaultSelectedOffer picks from the paywall data. The offer is worked out once per
 * PayWallData. Its free phase, if any, switches the button label and the price sentence, while its
 * renewal phase or one-time price gives the price text. Tapping the gradient box hands the offer's
 * product and subscription offer token to onBuyClick, and the close icon sits over the scrolling
 * column. While a paywall is present, its showing and closing are reported to Apphud.
 */
package com.garlero.apphudbuy.oneproduct.layout

import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.apphud.sdk.domain.ApphudProduct
import com.garlero.apphudbuy.R
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.extensions.defaultSelectedOffer
import com.garlero.apphudbuy.extensions.toPeriod
import com.garlero.apphudbuy.extensions.toPriceTextForLifetime
import com.garlero.apphudbuy.extensions.toPriceTextPerPeriod
import com.garlero.apphudbuy.oneproduct.layout.utils.TrackBuyNowScreenShowClose
import com.ixnerex.commonandroid.utils.MarketUtils

/**
 * The one-product buy-now screen: the app's picture, its benefits, the paywall's first offer with its
 * price, the buy button, reviews and the legal links.
 */
@Composable
fun OneProductBuyNowLayout(
    onClose: () -> Unit,
    onBuyClick: (ApphudProduct, String?) -> Unit,
    data: BuyNowUIData,
    paywallAfterOnboardingData: PayWallData?,
    buyNowTryForFreeTextOnButtonEnabled: Boolean,
) {
    // Runs only when both the data and its paywall are non-null. The effect inside reports the
    // paywall shown on entry, and closed when this call leaves composition or the paywall object
    // changes.
    paywallAfterOnboardingData?.paywall?.let { TrackBuyNowScreenShowClose(it) }
    val ctx = LocalContext.current
    // Keyed on the data object, so the offer is worked out again only for a different PayWallData.
    // Null data gives a null offer, an empty price and a buy box that ignores taps.
    val offer = remember(paywallAfterOnboardingData) { paywallAfterOnboardingData?.defaultSelectedOffer }
    // The first phase priced at zero micros; null for one-time offers, whose subsOffer is null.
    val trial = offer?.subsOffer?.trialPricePhase()
    // The last phase priced above zero. For example, phases [0 for P1W, 4990000 micros for P1M]
    // give the P1M phase here and the P1W phase as trial.
    val renewal = offer?.subsOffer?.nonTrialPricePhase()
    // Subscriptions show the renewal price against its parsed billing period, and one-time offers
    // show a lifetime text. Any null along either chain falls back to an empty string.
    val price = when {
        offer == null -> ""
        offer.isSubs -> renewal?.billingPeriod?.toPeriod()?.toPriceTextPerPeriod(renewal.formattedPriceWithCurrency(), ctx) ?: ""
        else -> offer.oneTimeOffer?.formattedPriceWithCurrency()?.toPriceTextForLifetime(ctx) ?: ""
    }
    // Reads the whole raw resource as text during composition, and again only when htmlContentId
    // changes. use closes the reader even if reading throws.
    val html = remember(data.htmlContentId) {
        ctx.resources.openRawResource(data.htmlContentId).bufferedReader().use { it.readText() }
    }

    Box(Modifier.fillMaxSize()) {
        // systemBarsPadding comes after verticalScroll, so the inset padding belongs to the
        // scrolled content and scrolls with it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .systemBarsPadding()
                .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Background colour 0 is fully transparent, so the screen behind shows through. The
            // html is loaded with a null base URL, so relative references in it have nothing to
            // resolve against.
            AndroidView(
                factory = { WebView(it).apply { setBackgroundColor(0) } },
                update = { it.loadDataWithBaseURL(null, html, "text/html", "utf-8", null) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(260.dp),
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(data.benefitLogo), contentDescription = null, modifier = Modifier.size(32.dp))
                Spacer(Modifier.width(8.dp))
                Text(stringResource(data.appName), color = data.textColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
            Text(
                text = stringResource(data.header),
                modifier = Modifier.padding(vertical = 12.dp),
                color = data.textColor,
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // Each entry is destructured into an icon resource and a string resource.
            // Color.Unspecified leaves the icon's own colours untinted.
            data.materials.forEach { (icon, text) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(painterResource(icon), contentDescription = null, tint = Color.Unspecified, modifier = Modifier.size(28.dp))
                    Spacer(Modifier.width(12.dp))
                    Text(stringResource(text), color = data.textColor, fontSize = 16.sp)
                }
            }
            Text(
                text = stringResource(data.productCategoryTitle),
                modifier = Modifier.padding(top = 12.dp),
                color = data.textColor,
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.height(16.dp))
            // then inserts the app's gradient modifier before clickable. A tap with no offer does
            // nothing, and a one-time offer sends a null token.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(55.dp)
                    .then(data.gradientBackground)
                    .clickable { offer?.let { onBuyClick(it.product, it.subsOffer?.offerToken) } },
                contentAlignment = Alignment.Center,
            ) {
                // The trial label needs both a free phase and the flag; otherwise the plain
                // continue label shows.
                Text(
                    text = stringResource(
                        if (trial != null && buyNowTryForFreeTextOnButtonEnabled) R.string.iap_start_trial_template_new
                        else R.string.btn_continue
                    ),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // With a trial, the price goes into the trial template; otherwise a full stop follows
            // it. With no offer, this yields just the stop before the cancel-anytime text.
            Text(
                text = (if (trial != null) stringResource(R.string.price_with_trial_android, price) else "$price.") +
                    " " + stringResource(R.string.onboarding_buy_other_choose_plan_cancel_anytime),
                modifier = Modifier.padding(top = 8.dp),
                color = data.textColor,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(data.ratingTitle),
                modifier = Modifier.padding(top = data.spaceWithFeedbacks, bottom = 8.dp),
                color = data.textColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            // The card background, 6% alpha of the text colour with rounded corners, is drawn
            // before the inner 12 dp padding, so the padding lies inside the tinted area.
            data.feedbacks.forEach { feedback ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp)
                        .background(data.textColor.copy(alpha = 0.06f), RoundedCornerShape(16.dp))
                        .padding(12.dp)
                ) {
                    Text(
                        text = stringResource(feedback.name) + ", " + stringResource(feedback.country),
                        color = data.textColor,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(stringResource(feedback.text), color = data.textColor, fontSize = 14.sp)
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // Both URLs come from the data; only the labels are looked up as string resources.
                LegalLink(stringResource(com.ixnerex.commonandroid.R.string.terms_of_use), data.textColor) {
                    MarketUtils.openUrl(ctx, data.terms_of_use)
                }
                LegalLink(stringResource(com.ixnerex.commonandroid.R.string.privacy_policy), data.textColor) {
                    MarketUtils.openUrl(ctx, data.privacy_policy)
                }
            }
        }
        // Drawn after the column, so it sits on top at the Box's top-start corner. The 16 dp
        // padding comes before clickable, so only the icon itself takes taps.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "close",
            modifier = Modifier
                .systemBarsPadding()
                .padding(16.dp)
                .clickable(onClick = onClose),
            tint = data.textColor,
        )
    }
}

/**
 * An underlined 12 sp label with alpha set to 0.6 on the given colour, tappable over the text's
 * bounds.
 */
@Composable
private fun LegalLink(text: String, color: Color, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier.clickable(onClick = onClick),
        color = color.copy(alpha = 0.6f),
        fontSize = 12.sp,
        textDecoration = TextDecoration.Underline,
    )
}
