package com.garlero.choosemedia.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MediaDownloadVm_HiltModules {
  private MediaDownloadVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must stay identical to the string KeyModule provides. Both name MediaDownloadVm's class,
     * and the map entry is looked up by that name.
     */
    @Binds
    @IntoMap
    @StringKey("com.garlero.choosemedia.ui.MediaDownloadVm")
    public abstract ViewModel binds(MediaDownloadVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garlero.choosemedia.ui.MediaDownloadVm";
    }
  }
}
