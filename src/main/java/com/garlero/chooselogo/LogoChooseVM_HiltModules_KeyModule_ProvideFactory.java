/*
 * Wraps KeyModule's LogoChooseVM key as a Dagger Factory. get delegates to the static provide, and
 * create returns the single instance from a holder class, which the JVM initialises on first
 * access.
 */
package com.garlero.chooselogo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LogoChooseVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LogoChooseVM_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same object.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide() ever returns null, so a null key never enters the set.
    return Preconditions.checkNotNullFromProvides(LogoChooseVM_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LogoChooseVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new LogoChooseVM_HiltModules_KeyModule_ProvideFactory();
  }
}
