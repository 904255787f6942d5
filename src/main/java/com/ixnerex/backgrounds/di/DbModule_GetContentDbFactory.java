/*
 * Dagger Factory for BackGroundsDB. get() takes a Context from its provider and calls
 * DbModule.getContentDb, which builds a new Room database on each call.
 */
package com.ixnerex.backgrounds.di;

import android.content.Context;
import com.ixnerex.backgrounds.data.db.BackGroundsDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_GetContentDbFactory implements Factory<BackGroundsDB> {
  private final DbModule module;

  private final Provider<Context> appContextProvider;

  public DbModule_GetContentDbFactory(DbModule module, Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public BackGroundsDB get() {
    return getContentDb(module, appContextProvider.get());
  }

  public static DbModule_GetContentDbFactory create(DbModule module, Provider<Context> appContextProvider) {
    return new DbModule_GetContentDbFactory(module, appContextProvider);
  }

  /**
   * Each call builds another database object over the same file; whether one is shared depends on
   * the binding's scope.
   */
  public static BackGroundsDB getContentDb(DbModule instance, Context appContext) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getContentDb(appContext));
  }
}
