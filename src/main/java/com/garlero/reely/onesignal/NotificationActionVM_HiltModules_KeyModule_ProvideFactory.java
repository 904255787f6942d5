/*
 * Supplies the NotificationActionVM key string as a Factory backed by one shared, stateless
 * instance.
 */
package com.garlero.reely.onesignal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationActionVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NotificationActionVM_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is loaded, and the single instance created, only when create() is first
    // called.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Calls the module's static method, so no KeyModule instance is needed.
    return Preconditions.checkNotNullFromProvides(NotificationActionVM_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final NotificationActionVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotificationActionVM_HiltModules_KeyModule_ProvideFactory();
  }
}
