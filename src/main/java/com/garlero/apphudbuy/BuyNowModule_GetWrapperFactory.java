/*
 * Dagger Factory for the wrapper binding. Each get() takes an ApphudWrapperImpl from implProvider
 * and returns it through BuyNowModule.getWrapper. Nothing is cached here.
 */
package com.garlero.apphudbuy;

import com.garlero.apphudbuy.apphudwrapper.ApphudWrapper;
import com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuyNowModule_GetWrapperFactory implements Factory<ApphudWrapper> {
  private final BuyNowModule module;

  /**
   * Obtained lazily, on each get().
   */
  private final Provider<ApphudWrapperImpl> implProvider;

  public BuyNowModule_GetWrapperFactory(BuyNowModule module,
      Provider<ApphudWrapperImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public ApphudWrapper get() {
    return getWrapper(module, implProvider.get());
  }

  public static BuyNowModule_GetWrapperFactory create(BuyNowModule module,
      Provider<ApphudWrapperImpl> implProvider) {
    return new BuyNowModule_GetWrapperFactory(module, implProvider);
  }

  public static ApphudWrapper getWrapper(BuyNowModule instance, ApphudWrapperImpl impl) {
    // Throws if the module method returns null, since ApphudWrapper is bound as non-null.
    return Preconditions.checkNotNullFromProvides(instance.getWrapper(impl));
  }
}
