/*
 * Checks that RemoteConfigImpl, with nothing fetched, serves the defaults built into the app, both
 * when read directly and through the ads and billing configs that wrap it. Flows are read by
 * launching a collector on the main scope and then idling Robolectric's main looper, so every
 * value the test checks comes from work that ran on the main thread.
 */
package com.garlero.reely

import android.app.Application
import android.os.Looper
import com.garlero.apphudbuy.ApphudBillingViewModel
import com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl
import com.garlero.reely.data.buy.ReelyAdsConfig
import com.garlero.reely.data.buy.ReelyBillingConfig
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigTest {
    /**
     * Returns the flow's first value without blocking. The launched coroutine runs only when the
     * paused main looper is idled. The !! fails the test if the flow emitted nothing during that
     * idle.
     */
    private fun <T> Flow<T>.firstValue(): T {
        var value: T? = null
        MainScope().launch { value = first() }
        shadowOf(Looper.getMainLooper()).idle()
        return value!!
    }

    @Test
    fun servesTheInAppDefaults() {
        val config = RemoteConfigImpl()
        assertEquals(listOf("reel-night", "reel-summer"), config.popularTemplatesIds.firstValue())
        assertEquals("YOUR_APPLE_MUSIC_API_KEY", config.appleApiToken.firstValue())
        assertEquals(0, ReelyAdsConfig(config).freeFirstFeatureUse.firstValue())

        val app = ApplicationProvider.getApplicationContext<Application>()
        val billing = ApphudBillingViewModel(
            app, ReelyBillingConfig(config), ApphudWrapperImpl(app), ApphudPaywalltoPaywallDataConverterImpl()
        )
        // Runs the work the view model queued on the main looper while it was being built, so the
        // flags below are read after the config has been applied.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(billing.showAfterOnboardingBuyNow.value)
        assertTrue(billing.showDiscountBuyNow.value)
        assertTrue(billing.buyNowTryForFreeTextOnButtonEnabled.value)
    }
}
