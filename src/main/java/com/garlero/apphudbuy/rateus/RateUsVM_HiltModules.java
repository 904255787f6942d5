/*
 * Registers RateUsVM for Hilt's view-model lookup. BindsModule puts the instance into a map under
 * its fully qualified class name, and KeyModule adds the same name to a set of keys.
 */
package com.garlero.apphudbuy.rateus;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RateUsVM_HiltModules {
  private RateUsVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garlero.apphudbuy.rateus.RateUsVM")
    public abstract ViewModel binds(RateUsVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Equals the StringKey on binds.
      return "com.garlero.apphudbuy.rateus.RateUsVM";
    }
  }
}
