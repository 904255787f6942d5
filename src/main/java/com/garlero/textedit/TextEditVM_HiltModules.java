/*
 * Registers TextEditVM with Hilt's view-model lookup. BindsModule maps the class name to the view
 * model, and KeyModule adds the same name to the key set.
 */
package com.garlero.textedit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TextEditVM_HiltModules {
  /**
   * A private constructor: the outer class only groups the nested modules and is never created.
   */
  private TextEditVM_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The map key must equal the string returned by KeyModule.provide().
     */
    @Binds
    @IntoMap
    @StringKey("com.garlero.textedit.TextEditVM")
    public abstract ViewModel binds(TextEditVM vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the @StringKey on binds above, character for character.
      return "com.garlero.textedit.TextEditVM";
    }
  }
}
