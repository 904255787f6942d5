/*
 * Registers LogoChooseVM for Hilt's view-model lookup. BindsModule maps the instance under its
 * fully qualified class name, and KeyModule contributes the same name to a set of keys.
 */
package com.garlero.chooselogo;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LogoChooseVM_HiltModules {
  private LogoChooseVM_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The map key must equal the string returned by KeyModule.provide().
     */
    @Binds
    @IntoMap
    @StringKey("com.garlero.chooselogo.LogoChooseVM")
    public abstract ViewModel binds(LogoChooseVM vm);
  }

  @Module
  public static final class KeyModule {
    /**
     * Never instantiated; provide is static, so no module instance is needed.
     */
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garlero.chooselogo.LogoChooseVM";
    }
  }
}
