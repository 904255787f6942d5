/*
 * Hands Dagger a ColorsDao in two steps: each get() first asks the ColorsDB provider for a
 * database, then passes it to DbModule.getColorsDao, which takes the DAO from it. The static
 * getColorsDao runs only the second step, for callers that already hold a database.
 */
package com.ixnerex.fontly.data.di;

import com.ixnerex.fontly.data.db.colors.ColorsDB;
import com.ixnerex.fontly.data.db.colors.ColorsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_GetColorsDaoFactory implements Factory<ColorsDao> {
  private final DbModule module;

  /**
   * This provider is asked on every get(), not at construction, so building this factory never
   * opens a database.
   */
  private final Provider<ColorsDB> colorsDBProvider;

  public DbModule_GetColorsDaoFactory(DbModule module, Provider<ColorsDB> colorsDBProvider) {
    this.module = module;
    this.colorsDBProvider = colorsDBProvider;
  }

  @Override
  public ColorsDao get() {
    return getColorsDao(module, colorsDBProvider.get());
  }

  public static DbModule_GetColorsDaoFactory create(DbModule module, Provider<ColorsDB> colorsDBProvider) {
    return new DbModule_GetColorsDaoFactory(module, colorsDBProvider);
  }

  public static ColorsDao getColorsDao(DbModule instance, ColorsDB colorsDB) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getColorsDao(colorsDB));
  }
}
