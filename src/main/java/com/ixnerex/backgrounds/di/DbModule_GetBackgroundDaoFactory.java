/*
 * Dagger Factory for BackgroundDao. get() takes a database from the BackGroundsDB provider and
 * passes it to DbModule.getBackgroundDao.
 */
package com.ixnerex.backgrounds.di;

import com.ixnerex.backgrounds.data.db.BackGroundsDB;
import com.ixnerex.backgrounds.data.db.BackgroundDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_GetBackgroundDaoFactory implements Factory<BackgroundDao> {
  private final DbModule module;

  /**
   * This provider is resolved on every get(), so whether successive DAOs share one database
   * depends on how that provider is scoped.
   */
  private final Provider<BackGroundsDB> dbProvider;

  public DbModule_GetBackgroundDaoFactory(DbModule module, Provider<BackGroundsDB> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public BackgroundDao get() {
    return getBackgroundDao(module, dbProvider.get());
  }

  public static DbModule_GetBackgroundDaoFactory create(DbModule module, Provider<BackGroundsDB> dbProvider) {
    return new DbModule_GetBackgroundDaoFactory(module, dbProvider);
  }

  /**
   * This static form can be called without a factory instance when a database is already at hand.
   */
  public static BackgroundDao getBackgroundDao(DbModule instance, BackGroundsDB db) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getBackgroundDao(db));
  }
}
