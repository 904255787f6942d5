/*
 * Registers ReelyEditorVM in two parts: BindsModule maps its class-name key to the view model as a
 * ViewModel, and KeyModule adds that key to a string set.
 */
package com.garlero.reely.ui.editor;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ReelyEditorVM_HiltModules {
  private ReelyEditorVM_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.garlero.reely.ui.editor.ReelyEditorVM")
    public abstract ViewModel binds(ReelyEditorVM vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the @StringKey on binds above.
      return "com.garlero.reely.ui.editor.ReelyEditorVM";
    }
  }
}
