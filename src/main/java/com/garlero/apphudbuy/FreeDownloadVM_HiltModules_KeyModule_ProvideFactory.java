/*
 * Dagger Factory that supplies the FreeDownloadVM key string from KeyModule.provide.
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
public final class FreeDownloadVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FreeDownloadVM_HiltModules_KeyModule_ProvideFactory create() {
    // One shared instance, created by the holder class only when first requested.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module method ever yields null.
    return Preconditions.checkNotNullFromProvides(FreeDownloadVM_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FreeDownloadVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new FreeDownloadVM_HiltModules_KeyModule_ProvideFactory();
  }
}
