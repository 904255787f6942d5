/*
 * Supplies, as a Factory<String>, the GalleryVM class name that
 * GalleryVM_HiltModules.KeyModule.provide returns, checked to be non-null. create returns one
 * shared instance, kept in a nested holder class and built on first use.
 */
package com.garlero.gallerycompose;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GalleryVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static GalleryVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(GalleryVM_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final GalleryVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new GalleryVM_HiltModules_KeyModule_ProvideFactory();
  }
}
