/*
 * Registers StickerChooseViewModel with Hilt's ViewModel lookup through two Dagger modules.
 * BindsModule puts the ViewModel into a map under its class name. KeyModule adds that same name to
 * a string set. A ViewModel whose name appears in the set can then be fetched from the map by that
 * name.
 */
package com.garlero.choosesticker;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class StickerChooseViewModel_HiltModules {
  /**
   * Private, since the class only groups the nested modules.
   */
  private StickerChooseViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The map key must equal the string returned by KeyModule.provide().
     */
    @Binds
    @IntoMap
    @StringKey("com.garlero.choosesticker.StickerChooseViewModel")
    public abstract ViewModel binds(StickerChooseViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garlero.choosesticker.StickerChooseViewModel";
    }
  }
}
