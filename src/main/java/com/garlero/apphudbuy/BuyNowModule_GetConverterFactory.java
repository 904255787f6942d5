/*
 * Dagger Factory for the converter binding. Each get() asks implProvider for an
 * ApphudPaywalltoPaywallDataConverterImpl and passes it through BuyNowModule.getConverter. The
 * factory itself caches nothing.
 */
package com.garlero.apphudbuy;

import com.garlero.apphudbuy.domain.converter.ApphudPaywalltoPayWallDataConverter;
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuyNowModule_GetConverterFactory implements Factory<ApphudPaywalltoPayWallDataConverter> {
  private final BuyNowModule module;

  /**
   * A Provider, not an instance, so the implementation is obtained only when get() runs.
   */
  private final Provider<ApphudPaywalltoPaywallDataConverterImpl> implProvider;

  public BuyNowModule_GetConverterFactory(BuyNowModule module,
      Provider<ApphudPaywalltoPaywallDataConverterImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public ApphudPaywalltoPayWallDataConverter get() {
    return getConverter(module, implProvider.get());
  }

  public static BuyNowModule_GetConverterFactory create(BuyNowModule module,
      Provider<ApphudPaywalltoPaywallDataConverterImpl> implProvider) {
    return new BuyNowModule_GetConverterFactory(module, implProvider);
  }

  /**
   * Static form lets a caller that already holds an implementation use the module method directly.
   */
  public static ApphudPaywalltoPayWallDataConverter getConverter(BuyNowModule instance,
      ApphudPaywalltoPaywallDataConverterImpl impl) {
    // Throws if the module method returns null, since the binding is non-null.
    return Preconditions.checkNotNullFromProvides(instance.getConverter(impl));
  }
}
