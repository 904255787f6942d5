/*
 * Dagger Factory that supplies the ConsentVM key string from KeyModule.provide.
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
public final class ConsentVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ConsentVM_HiltModules_KeyModule_ProvideFactory create() {
    // One shared instance, created by the holder class on first use.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module method ever yields null.
    return Preconditions.checkNotNullFromProvides(ConsentVM_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ConsentVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConsentVM_HiltModules_KeyModule_ProvideFactory();
  }
}
