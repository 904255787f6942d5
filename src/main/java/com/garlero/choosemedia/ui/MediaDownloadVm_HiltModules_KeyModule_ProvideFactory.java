/*
 * Dagger Factory for the MediaDownloadVm key string from KeyModule. get() delegates to the static
 * provide(), and create() always hands back the single instance kept in InstanceHolder.
 */
package com.garlero.choosemedia.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MediaDownloadVm_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MediaDownloadVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails fast with an exception if KeyModule.provide() gives null.
    return Preconditions.checkNotNullFromProvides(MediaDownloadVm_HiltModules.KeyModule.provide());
  }

  // The JVM builds INSTANCE lazily when create() first loads this holder.
  private static final class InstanceHolder {
    private static final MediaDownloadVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new MediaDownloadVm_HiltModules_KeyModule_ProvideFactory();
  }
}
