/*
 * Supplies the TemplatesVm key string from KeyModule.provide, throwing through
 * checkNotNullFromProvides if it were null. create() hands out one shared stateless instance,
 * which the holder class builds lazily on first access.
 */
package com.garlero.reely.data.appwrite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TemplatesVm_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TemplatesVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TemplatesVm_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final TemplatesVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new TemplatesVm_HiltModules_KeyModule_ProvideFactory();
  }
}
