/*
 * Runs billing against a test store under Robolectric. The tests check paywall offers and their
 * price texts, that a free user is sent to buy-now and refused by the store, and that a purchase
 * grants premium once the store takes payments. They also check the once-a-day limit on the
 * discount buy-now screen. Each test gets a fresh view model from setUp.
 */
package com.garlero.apphudbuy

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.apphud.sdk.ApphudPurchaseResult
import com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl
import com.garlero.apphudbuy.extensions.defaultSelectedOffer
import com.garlero.apphudbuy.extensions.offers
import com.garlero.apphudbuy.extensions.toPeriod
import com.garlero.apphudbuy.extensions.toPriceTextForLifetime
import com.garlero.apphudbuy.extensions.toPriceTextPerPeriod
import com.garlero.reely.RemoteConfigImpl
import com.garlero.reely.data.buy.ReelyAdsConfig
import com.garlero.reely.data.buy.ReelyBillingConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var activity: Activity
    private lateinit var billing: ApphudBillingViewModel

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val remoteConfig = RemoteConfigImpl()
        val wrapper = ApphudWrapperImpl(app).apply { init(activity, "YOUR_APPHUD_API_KEY", false) }
        billing = ApphudBillingViewModel(app, ReelyBillingConfig(remoteConfig), wrapper, ApphudPaywalltoPaywallDataConverterImpl())
        // Runs queued main-thread work, so the paywall data and premium state are filled before a
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs after each test, so a switch such as storeTakesPayments does not carry into the next
     * test.
     */
    @After
    fun tearDown() = TestBilling.reset()

    @Test
    fun offerAndPriceTextsOfTrialAndLifetimeProducts() {
        val offers = billing.mainPaywallData.value!!.offers
        val trial = billing.mainPaywallData.value!!.defaultSelectedOffer!!
        assertEquals("reely_weekly_trial", trial.product.productId)
        assertNotNull(trial.subsOffer!!.trialPricePhase())
        val renewal = trial.subsOffer!!.nonTrialPricePhase()!!
        assertEquals("$4.99 / week", renewal.billingPeriod!!.toPeriod()!!.toPriceTextPerPeriod(renewal.formattedPriceWithCurrency(), app))
        // 4.99 spread over 7 days is about 0.713, which is shown as $0.71.
        assertEquals("$0.71", renewal.pricePerDay())

        // single fails unless exactly one offer is not a subscription, so a second one-time
        // product breaks this test.
        val lifetime = offers.single { !it.isSubs }
        assertNull(lifetime.subsOffer)
        assertEquals("$59.99 once, yours forever", lifetime.oneTimeOffer!!.formattedPriceWithCurrency().toPriceTextForLifetime(app))

        // the promo's product carries its discount; its crossed-out price is the price * 100 / discount
        val promo = billing.subsForPromoPaywall.value!!.subsProducts.values.first()
        assertEquals(50, promo.getTagDiscountPercent())
        val promoPrice = billing.subsForPromoPaywall.value!!.defaultSelectedOffer!!.subsOffer!!.nonTrialPricePhase()!!
        // 100f / 50 is 2, so the expected $29.98 is twice a $14.99 renewal price.
        assertEquals("$29.98", promoPrice.multipliedFormatterPrice(100f / 50))
    }

    /**
     * The looper is idled after construction, so any work the handler posts on creation has run
     * before handle is called.
     */
    private fun premiumHandler(goToBuyNow: () -> Unit) = PremiumFeatureHandler(
        billing.userPremium, BuyNowRequestPremiumContentVM(), FreeDownloadVM(app, ReelyAdsConfig(RemoteConfigImpl())), goToBuyNow
    ).also { shadowOf(Looper.getMainLooper()).idle() }

    private fun buy(): ApphudPurchaseResult {
        var result: ApphudPurchaseResult? = null
        val offer = billing.mainPaywallData.value!!.defaultSelectedOffer!!
        // result!! on the next line assumes purchase calls back before returning; a deferred
        // callback would fail the test with a NullPointerException.
        billing.purchase(activity, offer.product, offer.subsOffer?.offerToken) { result = it }
        return result!!
    }

    @Test
    fun freeUserIsSentToBuyNowAndTheStoreRefusesTheirPurchase() {
        var actionRuns = 0
        var buyNowOpened = 0
        // For a free user, the action must not run and buy-now must open exactly once.
        premiumHandler { buyNowOpened++ }.handle { actionRuns++ }
        assertEquals(0, actionRuns)
        assertEquals(1, buyNowOpened)

        // Without the switch the store refuses the purchase, so the result carries an error and
        // premium stays false.
        assertNotNull(buy().error)
        assertFalse(billing.userPremium.value)
    }

    @Test
    fun withThePaidSwitchAPurchaseMakesTheUserPremium() {
        TestBilling.storeTakesPayments()
        assertNull(buy().error)
        assertTrue(billing.userPremium.value)

        var actionRuns = 0
        var buyNowOpened = 0
        premiumHandler { buyNowOpened++ }.handle { actionRuns++ }
        assertEquals(1, actionRuns)
        assertEquals(0, buyNowOpened)
    }

    @Test
    fun discountBuyNowShowsOnceADay() {
        val now = System.currentTimeMillis()
        assertTrue(isDiscountBuyNowCanShowToday(app, now))
        discountBuyNowShown(app, now)
        assertFalse(isDiscountBuyNowCanShowToday(app, now))
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day later, when the screen may show again.
        assertTrue(isDiscountBuyNowCanShowToday(app, now + 24 * 60 * 60 * 1000L))
    }
}
