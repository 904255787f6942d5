/*
 * Supplies the PlayStateVM key string to the multibound set of strings through a stateless
 * Factory. get() and the static provide() both return KeyModule's string after a null check, and
 * create() returns one shared instance.
 */
package com.garlero.music.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlayStateVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PlayStateVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide() returns null, so a null key never enters the set.
    return Preconditions.checkNotNullFromProvides(PlayStateVM_HiltModules.KeyModule.provide());
  }

  // Holds the single instance; the JVM builds it the first time create() is called, with no
  // locking needed here.
  private static final class InstanceHolder {
    private static final PlayStateVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlayStateVM_HiltModules_KeyModule_ProvideFactory();
  }
}
