/*
 * Supplies MusicDB by passing the application Context, taken from its Provider, to
 * DbModule.getContentDb.
 */
package com.garlero.music.di;

import android.content.Context;

import com.garlero.music.data.db.MusicDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_GetContentDbFactory implements Factory<MusicDB> {
  private final DbModule module;

  private final Provider<Context> appContextProvider;

  public DbModule_GetContentDbFactory(DbModule module, Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public MusicDB get() {
    // Each get() calls the module again, and the module runs Room.databaseBuilder each time, so
    // repeated calls give separate MusicDB instances on the same file.
    return getContentDb(module, appContextProvider.get());
  }

  public static DbModule_GetContentDbFactory create(DbModule module,
      Provider<Context> appContextProvider) {
    return new DbModule_GetContentDbFactory(module, appContextProvider);
  }

  public static MusicDB getContentDb(DbModule instance, Context appContext) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getContentDb(appContext));
  }
}
