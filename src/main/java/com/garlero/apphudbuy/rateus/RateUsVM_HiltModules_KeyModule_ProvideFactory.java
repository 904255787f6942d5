/*
 * Exposes KeyModule's key string as a Dagger Factory. get and provide both delegate to it, and
 * create hands out one instance held in a holder class that the JVM initialises on first use.
 */
package com.garlero.apphudbuy.rateus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RateUsVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RateUsVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null result throws instead of being returned.
    return Preconditions.checkNotNullFromProvides(RateUsVM_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final RateUsVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new RateUsVM_HiltModules_KeyModule_ProvideFactory();
  }
}
