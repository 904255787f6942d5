/*
 * Hands Dagger a ColorsDB: each get() fetches the application Context from its provider and has
 * DbModule.getColorsDb build the database from it. The static getColorsDb does only the build, for
 * callers that already hold a Context.
 */
package com.ixnerex.fontly.data.di;

import android.content.Context;
import com.ixnerex.fontly.data.db.colors.ColorsDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_GetColorsDbFactory implements Factory<ColorsDB> {
  private final DbModule module;

  /**
   * This provider is read on every get(), so the Context is looked up only when a database is
   * actually requested.
   */
  private final Provider<Context> appContextProvider;

  public DbModule_GetColorsDbFactory(DbModule module, Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ColorsDB get() {
    return getColorsDb(module, appContextProvider.get());
  }

  public static DbModule_GetColorsDbFactory create(DbModule module, Provider<Context> appContextProvider) {
    return new DbModule_GetColorsDbFactory(module, appContextProvider);
  }

  public static ColorsDB getColorsDb(DbModule instance, Context appContext) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getColorsDb(appContext));
  }
}
