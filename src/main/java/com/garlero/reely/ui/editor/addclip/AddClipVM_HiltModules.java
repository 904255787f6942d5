/*
 * Registers AddClipVM with two Dagger modules. BindsModule puts the AddClipVM binding into a
 * ViewModel map under its fully qualified class name, and KeyModule adds that same name to a set
 * of strings.
 */
package com.garlero.reely.ui.editor.addclip;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AddClipVM_HiltModules {
  private AddClipVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must match the string KeyModule returns, because both entries use it to name the
     * same view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.garlero.reely.ui.editor.addclip.AddClipVM")
    public abstract ViewModel binds(AddClipVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garlero.reely.ui.editor.addclip.AddClipVM";
    }
  }
}
