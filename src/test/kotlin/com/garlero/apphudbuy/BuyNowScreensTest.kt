/*
 * Runs the buy-now screens under Robolectric inside a NavHost that has the buy-now routes, a home
 * route whose Download button goes through the premium feature handler, and a Templates route.
 * setUp builds an ApphudBillingViewModel over an initialised ApphudWrapperImpl. show() hands that
 * view model, with the buy-now and free-download view models, to the screens through one
 * TestViewModels owner. The owner is set as both the view tree's and the composition's owner.
 * TestBilling opens the store to payments for a single test, and tearDown puts it back, so every
 * other test starts as an unpaid user with nothing bought.
 */
package com.garlero.apphudbuy

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl
import com.garlero.choosemedia.RegisterComposeActivity
import com.garlero.choosemedia.TestViewModels
import com.garlero.reely.RemoteConfigImpl
import com.garlero.reely.data.buy.ReelyAdsConfig
import com.garlero.reely.data.buy.ReelyBillingConfig
import com.garlero.reely.ui.buy.addBuyNowNavigation
import com.garlero.reely.ui.navigation.RootScreen
import com.ixnerex.commonandroid.utils.LocalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The buy-now screens at their routes, hosted as MainActivity hosts them, over the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h900dp")
class BuyNowScreensTest {
    /**
     * Ordered before the compose rule, so the ComponentActivity that rule launches is already
     * registered and the main looper is run after each test.
     */
    @get:Rule(order = 0)
    val register = RegisterComposeActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Late-initialised because setUp needs compose.activity, which exists only once the rules have
     * run; the late-paywall test replaces it before calling show().
     */
    private lateinit var billing: ApphudBillingViewModel
    /**
     * Counts runs of the premium-gated Download action, which stays 0 until a purchase goes
     * through.
     */
    private var rewards = 0

    @Before
    fun setUp() {
        // Initialised before any content is shown, so the paywall is already there when the
        // buy-now screen first reads it.
        val wrapper = ApphudWrapperImpl(app).apply { init(compose.activity, "YOUR_APPHUD_API_KEY", false) }
        billing = ApphudBillingViewModel(app, ReelyBillingConfig(RemoteConfigImpl()), wrapper, ApphudPaywalltoPaywallDataConverterImpl())
    }

    /**
     * Clears TestBilling's static switches; without this the paid store and its purchases would
     * carry into later tests in the same sandbox.
     */
    @After
    fun tearDown() = TestBilling.reset()

    /** MainActivity's nav graph part for buy-now, a home screen whose Download is a premium feature, and templates. */
    private fun show(start: String) = compose.setContent {
        // Remembered so one owner, and so one set of view models, serves every recomposition.
        val owner = remember {
            TestViewModels(billing, BuyNowRequestPremiumContentVM(), FreeDownloadVM(app, ReelyAdsConfig(RemoteConfigImpl())))
        }
        // Set on the view tree as well as through LocalViewModelStoreOwner, so lookups through
        // either path reach the same billing view model.
        LocalView.current.setViewTreeViewModelStoreOwner(owner)
        val nav = rememberNavController()
        // The home handler reaches buy-now through goToBuyNow: clicking Download in the purchase
        // test brings up Start free trial.
        CompositionLocalProvider(
            LocalViewModelStoreOwner provides owner,
            LocalActivity provides compose.activity,
            goToBuyNow provides { nav.navigate(RootScreen.BuyNow.navigate(true)) },
        ) {
            NavHost(nav, startDestination = start) {
                composable("home") {
                    // The reward is held, not run: rewards is still 0 after Download opens buy-now
                    // and becomes 1 only after the purchase succeeds.
                    val handler by rememberPremiumFeatureHandler()
                    Button(onClick = { handler.handle { rewards++ } }) { Text("Download") }
                }
                composable(RootScreen.TemplatesStart.route) { Text("Templates") }
                // Registers the buy-now destinations; the activity lambda gives purchase flows the
                // test's ComponentActivity.
                addBuyNowNavigation(nav) { compose.activity }
            }
        }
    }

    @Test
    fun promoStaysWithItsDiscountAfterAFreeUsersPurchaseFails() {
        // Starts on the promo route itself, with no home screen beneath it.
        show(RootScreen.BuyNowPromo.route)
        compose.onNodeWithText("-50%").assertExists()
        // Matched as a substring because the seconds after "00:59:" keep changing while the timer
        // runs.
        compose.onNode(hasText("00:59:", substring = true)).assertExists()
        // the yearly $14.99 struck through at twice the price
        compose.onNode(hasText("\$29.98", substring = true)).assertExists()

        // The store has not been told to take payments, so this purchase fails: the promo stays
        // with its -50%, Templates is never reached and the user stays free.
        compose.onNodeWithText("Activate discount").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("-50%").assertExists()
        compose.onNodeWithText("Templates").assertDoesNotExist()
        assertFalse(billing.userPremium.value)
    }

    @Test
    fun withThePaidSwitchAPurchaseRunsThePendingRewardAndClosesBuyNow() {
        // Switched before show(), so the store already takes payments when the trial purchase is
        // made.
        TestBilling.storeTakesPayments()
        show("home")
        compose.onNodeWithText("Download").performClick()
        compose.waitForIdle()
        // Only buy-now has opened so far; the pending reward has not run.
        assertEquals(0, rewards)

        compose.onNodeWithText("Start free trial").performClick()
        compose.waitForIdle()
        assertEquals(1, rewards)
        assertTrue(billing.userPremium.value)
        // The successful purchase closes buy-now and returns to home, where Download shows again.
        compose.onNodeWithText("Start free trial").assertDoesNotExist()
        compose.onNodeWithText("Download").assertExists()
    }

    @Test
    fun theTrialButtonShowsWhenThePaywallArrivesAfterBuyNowOpened() {
        // Built without init, and the view model replaced before show(), so the screens start with
        // no paywall loaded.
        val wrapper = ApphudWrapperImpl(app)
        billing = ApphudBillingViewModel(app, ReelyBillingConfig(RemoteConfigImpl()), wrapper, ApphudPaywalltoPaywallDataConverterImpl())
        show("home")
        compose.onNodeWithText("Download").performClick()
        compose.waitForIdle()
        // the store's answer comes once the screen is up
        wrapper.init(compose.activity, "YOUR_APPHUD_API_KEY", false)
        compose.waitForIdle()
        compose.onNodeWithText("Start free trial").assertExists()
    }
}
