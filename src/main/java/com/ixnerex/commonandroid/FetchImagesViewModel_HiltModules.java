/*
 * Registers FetchImagesViewModel with Hilt. BindsModule maps its class name to the view model in
 * the ViewModel map, and KeyModule adds the same name to the key set, so the two strings must stay
 * equal.
 */
package com.ixnerex.commonandroid;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FetchImagesViewModel_HiltModules {
  private FetchImagesViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.ixnerex.commonandroid.FetchImagesViewModel")
    public abstract ViewModel binds(FetchImagesViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ixnerex.commonandroid.FetchImagesViewModel";
    }
  }
}
