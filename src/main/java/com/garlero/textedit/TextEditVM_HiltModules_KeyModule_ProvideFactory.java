/*
 * Dagger factory for TextEditVM's key string. It is stateless, so every create() returns the same
 * instance, and get() simply returns the null-checked KeyModule.provide().
 */
package com.garlero.textedit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TextEditVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TextEditVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide() ever returns null, so a null key never enters the set.
    return Preconditions.checkNotNullFromProvides(TextEditVM_HiltModules.KeyModule.provide());
  }

  /**
   * A lazy holder: the JVM creates INSTANCE once, on first access, with class initialisation
   * making that thread-safe.
   */
  private static final class InstanceHolder {
    private static final TextEditVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new TextEditVM_HiltModules_KeyModule_ProvideFactory();
  }
}
