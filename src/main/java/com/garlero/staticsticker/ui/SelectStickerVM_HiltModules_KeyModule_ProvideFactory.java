/*
 * Dagger factory for the SelectStickerVM key string. It has no state, so create() hands out one
 * shared instance, and get() forwards to the null-checked KeyModule.provide.
 */
package com.garlero.staticsticker.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelectStickerVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SelectStickerVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide() ever returns null, so a null key never enters the set.
    return Preconditions.checkNotNullFromProvides(SelectStickerVM_HiltModules.KeyModule.provide());
  }

  /**
   * A nested holder, so the JVM builds the single instance lazily and thread-safely the first time
   * create() touches it.
   */
  private static final class InstanceHolder {
    private static final SelectStickerVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new SelectStickerVM_HiltModules_KeyModule_ProvideFactory();
  }
}
