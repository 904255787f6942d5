/*
 * Dagger Factory that hands out the ApphudBillingViewModel key string from KeyModule.provide.
 */
package com.garlero.apphudbuy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApphudBillingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ApphudBillingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // One shared factory instance; the holder class creates it only when create() first runs.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module method ever returns null, since the binding is non-null.
    return Preconditions.checkNotNullFromProvides(ApphudBillingViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ApphudBillingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ApphudBillingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
