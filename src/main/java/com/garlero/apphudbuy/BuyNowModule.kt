/*
 * Binds the Apphud wrapper and paywall converter interfaces to their implementations in the
 * app-wide singleton component.
 */
package com.garlero.apphudbuy

import com.garlero.apphudbuy.apphudwrapper.ApphudWrapper
import com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl
import com.garlero.apphudbuy.domain.converter.ApphudPaywalltoPayWallDataConverter
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class BuyNowModule {
    /**
     * Singleton scope means every injection point shares one wrapper, and with it one premium and
     * paywall state.
     */
    @Provides
    @Singleton
    fun getWrapper(impl: ApphudWrapperImpl): ApphudWrapper = impl

    /**
     * The implementation holds no fields, but it is still scoped to one instance.
     */
    @Provides
    @Singleton
    fun getConverter(impl: ApphudPaywalltoPaywallDataConverterImpl): ApphudPaywalltoPayWallDataConverter = impl
}
