/*
 * Exposes the app's billing settings under the BillingConfig type: each get() fetches a
 * ReelyBillingConfig and passes it through BuyModule.provideBillingConfig.
 */
package com.garlero.reely.di;

import com.garlero.apphudbuy.BillingConfig;
import com.garlero.reely.data.buy.ReelyBillingConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuyModule_ProvideBillingConfigFactory implements Factory<BillingConfig> {
  private final BuyModule module;

  private final Provider<ReelyBillingConfig> reelyBillingConfigProvider;

  public BuyModule_ProvideBillingConfigFactory(BuyModule module,
      Provider<ReelyBillingConfig> reelyBillingConfigProvider) {
    this.module = module;
    this.reelyBillingConfigProvider = reelyBillingConfigProvider;
  }

  @Override
  public BillingConfig get() {
    // Uses the one BuyModule passed to the constructor on every call; only the config comes from
    // its provider at call time.
    return provideBillingConfig(module, reelyBillingConfigProvider.get());
  }

  public static BuyModule_ProvideBillingConfigFactory create(BuyModule module,
      Provider<ReelyBillingConfig> reelyBillingConfigProvider) {
    return new BuyModule_ProvideBillingConfigFactory(module, reelyBillingConfigProvider);
  }

  public static BillingConfig provideBillingConfig(BuyModule instance,
      ReelyBillingConfig reelyBillingConfig) {
    // A null from the module method is turned into a NullPointerException here instead of reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(instance.provideBillingConfig(reelyBillingConfig));
  }
}
