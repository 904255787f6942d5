/*
 * Registers ApphudBillingViewModel for Hilt's ViewModel lookup. BindsModule puts the instance into
 * a ViewModel map keyed by its class name, and KeyModule adds the same name to a string set. Both
 * strings must equal the class's full name.
 */
package com.garlero.apphudbuy;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ApphudBillingViewModel_HiltModules {
  private ApphudBillingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garlero.apphudbuy.ApphudBillingViewModel")
    public abstract ViewModel binds(ApphudBillingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garlero.apphudbuy.ApphudBillingViewModel";
    }
  }
}
