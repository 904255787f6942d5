/*
 * Exposes the app's ads settings under the FreeFeatureUsageConfig type by handing a ReelyAdsConfig
 * to BuyModule.provideAdsConfig and returning what that method gives back.
 */
package com.garlero.reely.di;

import com.garlero.apphudbuy.FreeFeatureUsageConfig;
import com.garlero.reely.data.buy.ReelyAdsConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuyModule_ProvideAdsConfigFactory implements Factory<FreeFeatureUsageConfig> {
  private final BuyModule module;

  private final Provider<ReelyAdsConfig> reelyAdsConfigProvider;

  public BuyModule_ProvideAdsConfigFactory(BuyModule module,
      Provider<ReelyAdsConfig> reelyAdsConfigProvider) {
    this.module = module;
    this.reelyAdsConfigProvider = reelyAdsConfigProvider;
  }

  @Override
  public FreeFeatureUsageConfig get() {
    // The ReelyAdsConfig is requested from the provider on every get(); whether that yields a
    // shared instance is up to the provider's own binding.
    return provideAdsConfig(module, reelyAdsConfigProvider.get());
  }

  public static BuyModule_ProvideAdsConfigFactory create(BuyModule module,
      Provider<ReelyAdsConfig> reelyAdsConfigProvider) {
    return new BuyModule_ProvideAdsConfigFactory(module, reelyAdsConfigProvider);
  }

  public static FreeFeatureUsageConfig provideAdsConfig(BuyModule instance,
      ReelyAdsConfig reelyAdsConfig) {
    // Throws a NullPointerException if the module method returns null, so consumers never receive
    // a null config.
    return Preconditions.checkNotNullFromProvides(instance.provideAdsConfig(reelyAdsConfig));
  }
}
