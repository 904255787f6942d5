/*
 * Dagger factory for StickerDao. It keeps the DbModule and a Provider of the database. get() pulls
 * a database from that provider and asks the module for its DAO, rejecting a null result. The
 * static getStickerDao does the same step for a database already in hand.
 */
package com.garlero.staticsticker.data.di;

import com.garlero.staticsticker.data.db.StickerDao;
import com.garlero.staticsticker.data.db.StickersContentDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_GetStickerDaoFactory implements Factory<StickerDao> {
  private final DbModule module;

  /**
   * The database is requested from this provider on every get(), never stored in the factory.
   */
  private final Provider<StickersContentDB> dbProvider;

  public DbModule_GetStickerDaoFactory(DbModule module, Provider<StickersContentDB> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public StickerDao get() {
    // The DAO comes from whatever database dbProvider yields at this moment. Two calls can give
    // DAOs of different databases if the provider hands out new ones.
    return getStickerDao(module, dbProvider.get());
  }

  public static DbModule_GetStickerDaoFactory create(DbModule module, Provider<StickersContentDB> dbProvider) {
    return new DbModule_GetStickerDaoFactory(module, dbProvider);
  }

  public static StickerDao getStickerDao(DbModule instance, StickersContentDB db) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getStickerDao(db));
  }
}
