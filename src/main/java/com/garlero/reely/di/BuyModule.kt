/*
 * Hilt module for the singleton component that exposes the app's own ReelyAdsConfig and
 * ReelyBillingConfig under the library interfaces FreeFeatureUsageConfig and BillingConfig, so any
 * code asking for either interface gets one shared app instance.
 */
package com.garlero.reely.di

import com.garlero.apphudbuy.BillingConfig
import com.garlero.apphudbuy.FreeFeatureUsageConfig
import com.garlero.reely.data.buy.ReelyAdsConfig
import com.garlero.reely.data.buy.ReelyBillingConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class BuyModule {
    @Provides
    @Singleton
    fun provideAdsConfig(reelyAdsConfig: ReelyAdsConfig): FreeFeatureUsageConfig {
        return reelyAdsConfig
    }

    @Provides
    @Singleton
    fun provideBillingConfig(reelyBillingConfig: ReelyBillingConfig): BillingConfig {
        return reelyBillingConfig
    }
}
