/*
 * Renders a full-screen promotional paywall for a single discounted offer, built from PayWallData
 * and styled through PromoBuyNowUIData. BuyNowPromo takes the default selected offer from the data
 * and derives display strings from it: a per-day price, a per-period price, and a struck-through
 * pre-discount price scaled by the discount percent. A LaunchedEffect drives a one-hour countdown
 * text. Media, a gradient overlay, a close icon and a bottom-aligned column are stacked in a Box.
 * Pressing activate hands the offer's product and subscription offer token to onMakePurchase.
 * BenefitText picks the subscription or one-time wording from isSubs.
 */
package com.garlero.apphudbuy.oneproduct.layout

import android.icu.text.SimpleDateFormat
import android.icu.util.TimeZone
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.apphud.sdk.domain.ApphudProduct
import com.garlero.apphudbuy.BuildConfig
import com.garlero.apphudbuy.R
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.extensions.defaultSelectedOffer
import com.garlero.apphudbuy.extensions.toPeriod
import com.garlero.apphudbuy.extensions.toPriceTextPerPeriod
import com.garlero.apphudbuy.getTagDiscountPercent
import com.garlero.apphudbuy.shortbuy.LifecycleResumed
import com.ixnerex.commonandroid.compose.AutoSizeTextField
import com.ixnerex.commonandroid.ui.UnscaledFontContainer
import com.ixnerex.commonandroid.ui.components.PrivacyTermsRow
import com.ixnerex.commonandroid.ui.components.VideoPlayer
import com.ixnerex.localize.R as LocalizeR
import kotlinx.coroutines.delay
import org.threeten.bp.Period
import java.util.Locale

/**
 * Kept under one hour so the fixed "00:" hour prefix stays right. 3599 s becomes 3,599,000 ms,
 * which formats as "59:59" and displays as "00:59:59".
 */
private const val PROMO_EXPIRES_IN_SECONDS = 3599L

// Formats a duration in milliseconds, so the offset of the device time zone must not be applied
private val formatter = SimpleDateFormat("mm:ss", Locale.getDefault()).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}

/**
 * Every price string falls back to an empty string when data is null or lacks the relevant offer,
 * so the screen still composes without data.
 */
@Composable
fun BuyNowPromo(
    modifier: Modifier = Modifier,
    data: PayWallData? = null,
    onMakePurchase: (ApphudProduct, offerToken: String?) -> Unit = { _, _ -> },
    onClose: () -> Unit = {},
    uiData: PromoBuyNowUIData,
) {
    val context = LocalContext.current
    // Keyed on data, so a new PayWallData replaces the state object and resets the selection to
    // that data's default offer.
    val selectedOffer = remember(data) { mutableStateOf(data?.defaultSelectedOffer) }
    // With no offer selected, this defaults to true, so the subscription wording is shown.
    val isSubs by remember(selectedOffer) { derivedStateOf { selectedOffer.value?.isSubs ?: true } }
    // Keyed on data rather than selectedOffer, but selectedOffer is itself recreated only when
    // data changes, so both keys change together.
    val selectedPeriod = remember(data) {
        // Uses the first non-trial price phase, so a free trial does not turn the period into the
        // trial length; no subscription offer gives Period.ZERO.
        derivedStateOf { selectedOffer.value?.subsOffer?.nonTrialPricePhase()?.billingPeriod?.toPeriod() ?: Period.ZERO }
    }
    val pricePhase by remember(selectedOffer) {
        derivedStateOf { selectedOffer.value?.subsOffer?.nonTrialPricePhase() }
    }
    // Re-derives whenever pricePhase changes, because derivedStateOf tracks the delegated state
    // read inside it.
    val priceDay by remember(selectedOffer) {
        derivedStateOf {
            Period.ofDays(1).toPriceTextPerPeriod(pricePhase?.pricePerDay() ?: "", context)
        }
    }
    val pricePeriod by remember(selectedOffer) {
        derivedStateOf {
            selectedPeriod.value.toPriceTextPerPeriod(pricePhase?.formattedPriceWithCurrency() ?: "", context)
        }
    }

    // Takes the discount from the tag of the first subscription product only; with no data or no
    // tag value it shows 50.
    val offerDiscountPercent = remember(data) {
        mutableStateOf(data?.subsProducts?.values?.firstOrNull()?.getTagDiscountPercent() ?: 50)
    }

    // The factor 100 / percent rebuilds a pre-discount price from the real one. For example, 50%
    // gives a factor of 2, so 4.99 is shown struck through as about 9.98. Reading
    // offerDiscountPercent.value also makes this re-derive when the percent changes.
    val pricePeriodMultiplied by remember(selectedOffer) {
        derivedStateOf {
            pricePhase?.multipliedFormatterPrice(100f / offerDiscountPercent.value) ?: ""
        }
    }

    // The same scaling is applied to the one-time offer; it stays empty when the selection has no
    // one-time offer.
    val priceOneTimeMultiplied by remember(selectedOffer) {
        derivedStateOf {
            selectedOffer.value?.oneTimeOffer
                ?.multipliedFormatterPrice(100f / offerDiscountPercent.value) ?: ""
        }
    }
    val priceOneTime by remember(selectedOffer) {
        derivedStateOf {
            selectedOffer.value?.oneTimeOffer?.formattedPriceWithCurrency() ?: ""
        }
    }

    // Empty until the effect's first iteration writes a value, so the first frame shows no
    // countdown.
    var expiresIn by remember { mutableStateOf("") }
    // Keyed on Unit, so the countdown runs once per entry into composition and restarts from the
    // top if the screen leaves and re-enters. After the loop ends, "00:00:00" stays on screen.
    LaunchedEffect(Unit) {
        // Counts down once per second to zero inclusive
        for (secondsLeft in PROMO_EXPIRES_IN_SECONDS downTo 0L) {
            expiresIn = "00:" + formatter.format(secondsLeft * 1000L)
            delay(1000)
        }
    }
    // Starts true and is passed to LifecycleResumed. The video player reads it through the derived
    // state, so playback follows that flag.
    val isResumed = remember { mutableStateOf(true) }
    val isPlayerShouldPlay = remember { derivedStateOf { isResumed.value } }
    LifecycleResumed(isResumed)

    // Box children are drawn in order, so each later child sits on top: image, video, gradient
    // overlay, close icon, then the content column.
    UnscaledFontContainer {
        Box(
            modifier = modifier,
        ) {
            // The image is confined to the top fraction of the screen set by
            // uiData.boxMaxHeightFraction.
            Box(
                Modifier.fillMaxHeight(uiData.boxMaxHeightFraction)
            ) {
                uiData.imgRes?.let {
                    Image(
                        painter = painterResource(id = it),
                        contentDescription = "offer image",
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = uiData.imgContentScale
                    )
                }
            }
            // The video is optional and is drawn over the image when both are set.
            uiData.videoResId?.let {
                VideoPlayer(Modifier.fillMaxHeight().align(Alignment.TopCenter),
                    videoResId = it,
                    isResumed = isPlayerShouldPlay,
                    isFullscreen = true,
                    loopCount = 4)
            }

            // The full-size gradient lies over the media, so the text in the column stays readable
            // on top of it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(1f)
                    .background(
                        Brush.verticalGradient(
                            *uiData.gradientColors
                        )
                    )
                    .align(Alignment.Center)
            )

            // clickable comes before the inner padding(5.dp), so the 5 dp ring around the icon is
            // part of the touch area, but the outer start and top padding is not.
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = "",
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(start = 8.dp, top = 16.dp)
                    .clickable(onClick = { onClose() })
                    .padding(5.dp)
                    .align(Alignment.TopStart),
                tint = Color.White
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Bottom,
            ) {
                // A non-null custom slot returns Unit, which ends the elvis, so the default Text
                // is used only when customDiscountText is null.
                if (offerDiscountPercent.value > 0) {
                    uiData.customDiscountText?.invoke("-${offerDiscountPercent.value}%")
                        ?: Text(
                            text = "-${offerDiscountPercent.value}%",
                            color = MaterialTheme.colors.onBackground,
                            fontSize = 110.sp,
                            fontWeight = FontWeight.Bold,
                        )
                }

                Spacer(Modifier.height(16.dp))

                Text(
                    text = stringResource(LocalizeR.string.special_offer),
                    modifier = Modifier
                        .background(MaterialTheme.colors.primary, RoundedCornerShape(6.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    color = uiData.customSpecialOfferTextColor ?: Color.Unspecified,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                Spacer(Modifier.height(20.dp))

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    BonusItemsCentered(uiData.bonusItems)
                }

                Spacer(Modifier.height(20.dp))

                AutoSizeTextField(
                    text = stringResource(id = LocalizeR.string.hurry_up),
                    color = MaterialTheme.colors.onBackground,
                    fontSize = 17.sp,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Medium
                )

                Spacer(Modifier.height(8.dp))

                Text(
                    text = expiresIn,
                    color = MaterialTheme.colors.onBackground,
                    fontSize = 36.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                Spacer(Modifier.height(20.dp))

                BenefitText(priceDay = priceDay,
                    priceMultiplied = pricePeriodMultiplied,
                    priceReal = pricePeriod,
                    priceOneTime = priceOneTime,
                    priceMultipliedOneTime = priceOneTimeMultiplied,
                    isSubs = isSubs)

                Spacer(Modifier.height(16.dp))

                // Does nothing when no product is selected. A one-time offer has no subscription
                // offer, so the token passed is null.
                val onActivate: () -> Unit = {
                    selectedOffer.value?.product?.let { product ->
                        onMakePurchase(product, selectedOffer.value?.subsOffer?.offerToken)
                    }
                }
                // The same slot pattern as the discount text: the custom button gets both the
                // click handler and the localized label, and replaces the default Button.
                uiData.customButton?.invoke(onActivate,
                    stringResource(id = LocalizeR.string.activate_discount))
                    ?: Button(
                        onClick = onActivate,
                        shape = RoundedCornerShape(40.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = MaterialTheme.colors.primary,
                            contentColor = MaterialTheme.colors.onBackground
                        ),
                        modifier = Modifier
                            .fillMaxWidth(0.9f)
                            .height(55.dp)
                    ) {
                        AutoSizeTextField(
                            text = stringResource(id = LocalizeR.string.activate_discount),
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.padding(vertical = 2.dp)
                        )
                    }

                // The build-config flag is passed straight through to the privacy and terms row.
                PrivacyTermsRow(Modifier.padding(top = 12.dp, bottom = 16.dp), BuildConfig.enableGoogleStoreFeatures)
            }
        }
    }
}

/**
 * Both annotated strings are built on every composition, and only the one chosen by isSubs is
 * displayed.
 */
@Composable
private fun BenefitText(
    priceDay: String,
    priceMultiplied: String,
    priceReal: String,
    priceOneTime: String,
    priceMultipliedOneTime: String,
    isSubs: Boolean
) {
    // First line in bold: the formatted per-day benefit. Second line: the capitalized prefix, the
    // struck-through scaled price, then the real per-period price.
    val subsText = buildAnnotatedString {
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(stringResource(id = LocalizeR.string.offer_price_benefit, priceDay))
        }
        append("\n")
        append(stringResource(id = LocalizeR.string.onboarding_buy_just_capital))
        append(" ")
        // The strike-through covers only the scaled price, so the real price that follows reads as
        // the current one.
        withStyle(style = SpanStyle(textDecoration = TextDecoration.LineThrough)) {
            append(
                priceMultiplied
            )
        }
        append(" ")
        append(priceReal)
    }

    // The one-time variant puts the old price inside its own format string, and that whole
    // formatted string is struck through, not just the number.
    val oneTimeText = buildAnnotatedString {
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(stringResource(id = LocalizeR.string.offer_price_benefit_one_time, priceOneTime))
        }
        append("\n")
        // A leading space follows the line break, so the second line begins with a space before
        // the struck-through text.
        append(" ")
        withStyle(style = SpanStyle(textDecoration = TextDecoration.LineThrough)) {
            append(
                stringResource(
                    id = LocalizeR.string.offer_price_old_benefit_one_time,
                    priceMultipliedOneTime
                )
            )
        }
        append(" ")
    }

    Text(
        text = if (isSubs) subsText else oneTimeText,
        color = MaterialTheme.colors.onBackground,
        lineHeight = 22.sp,
        textAlign = TextAlign.Center
    )
}
