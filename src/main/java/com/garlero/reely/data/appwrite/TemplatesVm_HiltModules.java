/*
 * Registers TemplatesVm with Hilt's view model lookup. BindsModule puts the view model into a map
 * under a class-name string, and KeyModule adds that same string to a set of keys.
 */
package com.garlero.reely.data.appwrite;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TemplatesVm_HiltModules {
  private TemplatesVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key string is repeated in KeyModule.provide, so renaming or moving TemplatesVm means
     * updating both copies.
     */
    @Binds
    @IntoMap
    @StringKey("com.garlero.reely.data.appwrite.TemplatesVm")
    public abstract ViewModel binds(TemplatesVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garlero.reely.data.appwrite.TemplatesVm";
    }
  }
}
