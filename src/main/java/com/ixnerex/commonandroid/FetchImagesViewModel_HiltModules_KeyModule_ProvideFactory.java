/*
 * Factory for the FetchImagesViewModel key string. get() and provide() return
 * KeyModule.provide()'s value after a non-null check, and create() hands out one shared instance
 * kept in a lazily initialised holder class.
 */
package com.ixnerex.commonandroid;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FetchImagesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FetchImagesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FetchImagesViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FetchImagesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FetchImagesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
