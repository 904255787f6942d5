/*
 * Registers NotificationActionVM in two parts: BindsModule adds it to a map of ViewModel bindings,
 * and KeyModule adds the matching key string to a set.
 */
package com.garlero.reely.onesignal;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NotificationActionVM_HiltModules {
  private NotificationActionVM_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.garlero.reely.onesignal.NotificationActionVM")
    public abstract ViewModel binds(NotificationActionVM vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay equal to the @StringKey in BindsModule, because the set entry and the map key
      // name the same view model.
      return "com.garlero.reely.onesignal.NotificationActionVM";
    }
  }
}
