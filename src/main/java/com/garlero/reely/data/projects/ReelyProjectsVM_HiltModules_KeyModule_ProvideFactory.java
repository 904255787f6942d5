/*
 * Dagger factory for the ViewModel key string. create() hands out one shared instance, and get()
 * returns KeyModule's string after a null check.
 */
package com.garlero.reely.data.projects;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReelyProjectsVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ReelyProjectsVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ReelyProjectsVM_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is initialised only on the first create(), which makes the shared instance
   * lazy and thread-safe without locking.
   */
  private static final class InstanceHolder {
    private static final ReelyProjectsVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReelyProjectsVM_HiltModules_KeyModule_ProvideFactory();
  }
}
