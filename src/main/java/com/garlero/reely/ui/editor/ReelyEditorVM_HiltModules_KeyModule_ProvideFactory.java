/*
 * Wraps the ReelyEditorVM key string from KeyModule in a Factory with a single, lazily created
 * instance.
 */
package com.garlero.reely.ui.editor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReelyEditorVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ReelyEditorVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null key would throw a NullPointerException, but the returned constant is a literal and
    // never null.
    return Preconditions.checkNotNullFromProvides(ReelyEditorVM_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ReelyEditorVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReelyEditorVM_HiltModules_KeyModule_ProvideFactory();
  }
}
