/*
 * Adapts KeyModule.provide to a Dagger Factory of String. get delegates to the static provide,
 * which returns the PreloadVideosVM class-name key after checkNotNullFromProvides guards against
 * null. create returns a single instance held in InstanceHolder.
 */
package com.garlero.reely.ui.templates;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PreloadVideosVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PreloadVideosVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PreloadVideosVM_HiltModules.KeyModule.provide());
  }

  // The nested holder defers building INSTANCE until create first touches it. JVM class
  // initialisation guarantees this happens only once.
  private static final class InstanceHolder {
    private static final PreloadVideosVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new PreloadVideosVM_HiltModules_KeyModule_ProvideFactory();
  }
}
