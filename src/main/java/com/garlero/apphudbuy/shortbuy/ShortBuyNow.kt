/*
 * Renders a full-screen purchase screen for premium content and starts a billing purchase for the
 * offer the user picks. ShortBuyNow reads paywall data and a trial-button flag from the shared
 * billing model and passes them to ShortBuyNowLayout. The layout stacks optional video or image, a
 * gradient, a top bar, and a bottom column with rating, bonus list, offer picker, buy button and
 * price line. One MutableState holds the selected offer and is shared by OfferItems, the buy
 * button and BottomText, so picking an offer updates the button label and price text together.
 * Video plays only while the lifecycle owner is resumed and the ads flag is false.
 */
package com.garlero.apphudbuy.shortbuy

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.apphud.sdk.domain.ApphudProduct
import com.garlero.apphudbuy.BuyNowRequestPremiumContentVM
import com.garlero.apphudbuy.R
import com.garlero.apphudbuy.billingVm
import com.garlero.apphudbuy.BuildConfig
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.extensions.defaultSelectedOffer
import com.garlero.apphudbuy.extensions.toPeriod
import com.garlero.apphudbuy.extensions.toPriceTextPerPeriod
import com.garlero.apphudbuy.extensions.toPriceTextForLifetime
import com.garlero.apphudbuy.oneproduct.layout.BonusItemsCentered
import com.garlero.apphudbuy.oneproduct.layout.OfferItems
import com.garlero.apphudbuy.oneproduct.layout.SelectedOfferWrapper
import com.garlero.apphudbuy.oneproduct.layout.Stars
import com.garlero.apphudbuy.oneproduct.layout.utils.TrackBuyNowScreenShowClose
import com.ixnerex.commonandroid.ui.UnscaledFontContainer
import com.ixnerex.commonandroid.ui.components.conditional
import com.ixnerex.commonandroid.ui.components.PrivacyTermsRow
import com.ixnerex.commonandroid.ui.components.VideoPlayer
import com.ixnerex.commonandroid.utils.LocalActivity
import com.ixnerex.commonandroid.utils.MarketUtils

/**
 * Connects the billing model to the layout and turns the layout's purchase request into a billing
 * call. Back press and the close icon both call goBack(false). Only a purchase result whose error
 * is null calls goBack(true).
 */
@Composable
fun ShortBuyNow(
    goBack: (Boolean) -> Unit,
    vm: BuyNowRequestPremiumContentVM,
    uiData: ShortBuyNowUiData,
) {
    UnscaledFontContainer {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            val activity = LocalActivity.current
            val model = billingVm()
            // collectAsState makes the screen recompose whenever the paywall data or the trial
            // flag changes. Data can be null until it arrives, and it is passed on to the layout
            // as is.
            val paywallState = model.mainPaywallData.collectAsState()
            val buttonEnabledState = model.buyNowTryForFreeTextOnButtonEnabled.collectAsState()

            BackHandler() {
                goBack(false)
            }
            val data = paywallState.value
            // Remembered across recompositions and starts false. The layout reads it only to
            // decide whether the video may play.
            val adsViewShown = remember {
                mutableStateOf(false)
            }
            ShortBuyNowLayout(
                onClose = {
                    goBack(false)
                },
                onPurchase = { product, offerToken ->
                    model.purchase(activity, product, offerToken) { result ->
                        if (result.error == null) {
                            // The screen is closed first and the reward callback runs after it.
                            // The callback is then replaced with a no-op, so a later successful
                            // result on the same vm does not reward again.
                            goBack(true)
                            vm.onUserRewarded()
                            vm.onUserRewarded = {}
                        }
                        // Every result is logged, including failures. A failure leaves the screen
                        // open.
                        Log.d("bbb", "BuyNow: purchase result $result")
                    }
                },
                adsViewShown = adsViewShown,
                data = data,
                uiData = uiData,
                hasTrialOffer = buttonEnabledState.value
            )
        }
    }
}

// Keeps the state in sync with whether the lifecycle owner is resumed
@Composable
fun LifecycleResumed(state: MutableState<Boolean>) {
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on lifecycleOwner. If the owner changes, onDispose unregisters the observer from the
    // old owner before a new one is registered. Events other than resume and pause, such as
    // ON_STOP, leave the value unchanged.
    DisposableEffect(Unit, lifecycleOwner) {
        val observer =
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        state.value = true
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        state.value = false
                    }

                    else -> {}
                }
            }

        // A newly added observer receives the events that bring it up to the owner's current
        // state. If the owner is already resumed, the state is set to true at once.
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Children of the Box draw in order, so the gradient covers the media and the top bar and bottom
 * column sit above both. The selection and the playback flag are local state built here.
 */
@Composable
private fun ShortBuyNowLayout(
    onClose: () -> Unit = {},
    onPurchase: (product: ApphudProduct, offerToken: String?) -> Unit = { _, _ -> },
    adsViewShown: State<Boolean>,
    data: PayWallData? = null,
    uiData: ShortBuyNowUiData,
    hasTrialOffer: Boolean,
) {

    // Show/close tracking runs only when paywall data and its paywall are both non-null.
    data?.paywall?.apply {
        TrackBuyNowScreenShowClose(this)
    }

    // Starts true so the video can play before the first lifecycle event arrives.
    val isResumed = remember {
        mutableStateOf(true)
    }
    // derivedStateOf notifies readers only when the result changes. For example, resumed = true
    // and ads = false gives playing. An ON_PAUSE flips isResumed to false and stops playback.
    val isPlaying = remember {
        derivedStateOf {
            isResumed.value && !adsViewShown.value
        }
    }

    // Keyed on data: each new PayWallData resets the choice to that data's default offer. Null
    // data gives a null selection.
    val selectedOffer = remember(data) { mutableStateOf(data?.defaultSelectedOffer) }
    val trialOfferPhase = remember(selectedOffer) {
        derivedStateOf {
            // Null when nothing is selected, when there is no subscription offer, or when the
            // offer has no trial phase. Any of these switches the button to the plain continue
            // label.
            selectedOffer.value?.subsOffer?.trialPricePhase()
        }
    }
    val ctx = LocalContext.current

    LifecycleResumed(isResumed)
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Each media item is drawn only when its resource id is set. If both are set, the image is
        // drawn over the video. The video fills 80% of the height from the top.
        uiData.videoResId?.let { resId ->
            VideoPlayer(modifier = Modifier
                .fillMaxHeight(fraction = 0.80f)
                .align(Alignment.TopCenter),
                null,
                resId,
                isPlaying,
                true,
                4
            )
        }

        uiData.imgResId?.let { imgId ->
            Image(
                painter = painterResource(id = imgId),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
            )
        }


        // The gradient fills the whole screen, with uiData.gradientColors spread from top to
        // bottom over the media.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(fraction = 1f)
                .background(
                    brush = Brush.verticalGradient(
                        *uiData.gradientColors
                    )
                )
                .align(Alignment.Center)
        )

        // The close icon sits at the start and the help icon at the end. The two weight(1f)
        // spacers share the leftover width equally, which centres the header and PRO badge between
        // the icons.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .systemBarsPadding()
                .padding(top = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = "",
                modifier = Modifier
                    .systemBarsPadding()
                    .padding(start = 16.dp)
                    .clickable {
                        onClose()
                    },
                tint = MaterialTheme.colorScheme.onBackground
            )
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = stringResource(id = uiData.headerResId),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 35.sp
            )
            Spacer(modifier = Modifier.width(4.dp))

            Row(
                modifier = Modifier
                    .height(28.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(color = MaterialTheme.colorScheme.primary)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_crown),
                    contentDescription = "icon premium",
                    tint = MaterialTheme.colorScheme.onBackground
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    text = "PRO",
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            Spacer(modifier = Modifier.weight(1f))

            Icon(
                painter = painterResource(id = com.ixnerex.commonandroid.R.drawable.ic_drawer_help_center),
                contentDescription = "",
                modifier = Modifier
                    .systemBarsPadding()
                    .padding(end = 16.dp)
                    .clickable {
                        // Opens the external help page through MarketUtils using the screen's
                        // context.
                        MarketUtils.openUrl(ctx, "https://support.example/help")
                    },
                tint = MaterialTheme.colorScheme.onBackground
            )
        }


        // Arrangement.Bottom stacks the column against the bottom edge, leaving the media visible
        // above it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Bottom
        ) {
            Stars(
                modifier = Modifier.fillMaxWidth(),
                downloadsTextId = uiData.downloadsTextResId
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = stringResource(id = uiData.headerTextRes),
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(16.dp))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                BonusItemsCentered(
                    bonusStrings = uiData.bonusItems
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            OfferItems(
                data = data,
                selectedOffer = selectedOffer
            )

            Spacer(modifier = Modifier.height(16.dp))
            // The trial label needs both conditions. For example, an offer with a trial phase but
            // hasTrialOffer = false still shows the continue label.
            val buttonTextId = when (trialOfferPhase.value != null && hasTrialOffer) {
                true -> com.ixnerex.localize.R.string.iap_start_trial_template_new
                else -> com.ixnerex.localize.R.string.btn_continue
            }

            // When a gradient modifier is supplied, it is added to the button and the container
            // colour is made transparent so the gradient shows through.
            val useGradientBackground = uiData.mainButtonGradientModifier != null
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(55.dp)
                    .conditional(useGradientBackground) {
                        // The null branch returns the modifier unchanged, so the lambda always
                        // yields a Modifier.
                        when (uiData.mainButtonGradientModifier) {
                            null -> it
                            else -> it.then(uiData.mainButtonGradientModifier)
                        }
                    },
                onClick = {
                    selectedOffer.value?.product?.let {
                        onPurchase(it, selectedOffer.value?.subsOffer?.offerToken)
                    }
                },
                shape = RoundedCornerShape(40.dp),
                colors = when (useGradientBackground) {
                    true -> ButtonDefaults.buttonColors(containerColor = Color.Transparent)
                    else -> ButtonDefaults.buttonColors()
                }
            ) {
                Text(
                    text = stringResource(id = buttonTextId),
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // BottomText takes the same state object, so its price text follows the selection made
            // in OfferItems.
            BottomText(selectedOffer)
            PrivacyTermsRow(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 8.dp)
                    .systemBarsPadding(),
                showTermOfUse = BuildConfig.enableGoogleStoreFeatures
            )
        }
    }
}

/**
 * Builds the line under the button: the price text, an optional trial wording, then a fixed
 * cancel-anytime sentence.
 */
@Composable
private fun BottomText(selectedOffer: MutableState<SelectedOfferWrapper?>) {
    // When nothing is selected, isSubs defaults to true. That takes the subscription branch, where
    // null phases give a null price and finally "".
    val isSubs = remember(selectedOffer) { derivedStateOf { selectedOffer.value?.isSubs ?: true } }
    val trialOfferPhase = remember(selectedOffer) { derivedStateOf { selectedOffer.value?.subsOffer?.trialPricePhase() } }
    val nonTrialOfferPhase = remember(selectedOffer) { derivedStateOf { selectedOffer.value?.subsOffer?.nonTrialPricePhase() } }

    val priceValue = run {
        when (isSubs.value) {
            true -> {
                // The period comes from the regular, non-trial phase, so a trial offer still shows
                // its renewal price. If the phase has no billing period, priceText is null.
                val period =
                    nonTrialOfferPhase.value?.billingPeriod?.toPeriod()
                // A missing price is passed as "" rather than skipping the period text.
                val priceText = period?.toPriceTextPerPeriod(
                    nonTrialOfferPhase.value?.formattedPriceWithCurrency() ?: "", LocalContext.current
                )
                priceText
            }

            else -> selectedOffer.value?.oneTimeOffer?.formattedPriceWithCurrency()
                ?.toPriceTextForLifetime(LocalContext.current)
        } ?: ""
    }

    // Holds the finished title text, not a resource id. With a trial phase, priceValue is inserted
    // into the trial template. Otherwise a period is appended, so an empty priceValue gives just
    // ".".
    val titleId = when (trialOfferPhase.value != null) {
        true -> stringResource(com.ixnerex.localize.R.string.price_with_trial_android, priceValue)
        else -> "$priceValue."
    }
    // The title and the cancel-anytime string are joined with a single space.
    Text(
        text = "$titleId ${
            stringResource(com.ixnerex.localize.R.string.onboarding_buy_other_choose_plan_cancel_anytime)
        }",
        modifier = Modifier.padding(top = 12.dp),
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
    Spacer(modifier = Modifier.height(8.dp))
}
