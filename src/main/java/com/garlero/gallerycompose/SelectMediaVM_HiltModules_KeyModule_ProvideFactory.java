/*
 * Supplies, as a Factory<String>, the SelectMediaVM class name that
 * SelectMediaVM_HiltModules.KeyModule.provide returns, checked to be non-null. create returns one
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
public final class SelectMediaVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SelectMediaVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SelectMediaVM_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SelectMediaVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new SelectMediaVM_HiltModules_KeyModule_ProvideFactory();
  }
}
