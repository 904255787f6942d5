package com.garlero.music.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PlayStateVM_HiltModules {
  private PlayStateVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must stay identical to the string KeyModule provides. Both name PlayStateVM's class, and
     * the map entry is looked up by that name.
     */
    @Binds
    @IntoMap
    @StringKey("com.garlero.music.ui.PlayStateVM")
    public abstract ViewModel binds(PlayStateVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garlero.music.ui.PlayStateVM";
    }
  }
}
