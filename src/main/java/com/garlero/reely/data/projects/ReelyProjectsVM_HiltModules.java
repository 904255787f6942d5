/*
 * Registers ReelyProjectsVM with Hilt's ViewModel support. BindsModule puts the ViewModel into a
 * map keyed by its full class name, and KeyModule adds the same name to a set of keys.
 */
package com.garlero.reely.data.projects;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ReelyProjectsVM_HiltModules {
  private ReelyProjectsVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key and KeyModule's string must both equal the class's full name, or the ViewModel
     * factory's lookup by class name misses it.
     */
    @Binds
    @IntoMap
    @StringKey("com.garlero.reely.data.projects.ReelyProjectsVM")
    public abstract ViewModel binds(ReelyProjectsVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garlero.reely.data.projects.ReelyProjectsVM";
    }
  }
}
