/*
 * Dagger Factory for the ChooseMediaVM key string that KeyModule contributes to a set. Both get()
 * and the static provide() call KeyModule.provide(). create() always returns one shared instance.
 */
package com.garlero.choosemedia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ChooseMediaVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChooseMediaVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide() returns null.
    return Preconditions.checkNotNullFromProvides(ChooseMediaVM_HiltModules.KeyModule.provide());
  }

  // INSTANCE is built on the first create() call, when this holder class loads.
  private static final class InstanceHolder {
    private static final ChooseMediaVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChooseMediaVM_HiltModules_KeyModule_ProvideFactory();
  }
}
