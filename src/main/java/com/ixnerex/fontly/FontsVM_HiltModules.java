/*
 * Contributes FontsVM to two Dagger multibindings: BindsModule puts it into a ViewModel map under
 * its class name, and KeyModule adds that same name to a set of strings.
 */
package com.ixnerex.fontly;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FontsVM_HiltModules {
  /**
   * The private constructor stops instances, since the outer class only groups the two modules.
   */
  private FontsVM_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The map key must equal the string returned by KeyModule.provide().
     */
    @Binds
    @IntoMap
    @StringKey("com.ixnerex.fontly.FontsVM")
    public abstract ViewModel binds(FontsVM vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ixnerex.fontly.FontsVM";
    }
  }
}
