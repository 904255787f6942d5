/*
 * Hands the crop view model's class-name key to Dagger's set of keys. get and the static provide
 * both return KeyModule.provide's string after checking it is not null, and create always returns
 * one shared instance.
 */
package com.garlero.imagecrop.nav;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CropImgVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CropImgVM_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is loaded on the first create, so the single instance is built only then.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CropImgVM_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final CropImgVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new CropImgVM_HiltModules_KeyModule_ProvideFactory();
  }
}
