/*
 * Registers ConsentVM for Hilt's ViewModel lookup. BindsModule maps its class name to the
 * instance, and KeyModule adds the same name to a string set.
 */
package com.garlero.apphudbuy;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ConsentVM_HiltModules {
  private ConsentVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garlero.apphudbuy.ConsentVM")
    public abstract ViewModel binds(ConsentVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the StringKey above and to the class's full name.
      return "com.garlero.apphudbuy.ConsentVM";
    }
  }
}
