/*
 * Supplies MusicDao by asking DbModule for the DAO of the MusicDB its Provider returns.
 */
package com.garlero.music.di;

import com.garlero.music.data.db.MusicDB;
import com.garlero.music.data.db.MusicDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_GetMusicDaoFactory implements Factory<MusicDao> {
  private final DbModule module;

  private final Provider<MusicDB> contentDBProvider;

  public DbModule_GetMusicDaoFactory(DbModule module, Provider<MusicDB> contentDBProvider) {
    this.module = module;
    this.contentDBProvider = contentDBProvider;
  }

  @Override
  public MusicDao get() {
    // MusicDB_Impl keeps one DAO per database instance, so a new MusicDB from the provider brings
    // a new DAO.
    return getMusicDao(module, contentDBProvider.get());
  }

  public static DbModule_GetMusicDaoFactory create(DbModule module,
      Provider<MusicDB> contentDBProvider) {
    return new DbModule_GetMusicDaoFactory(module, contentDBProvider);
  }

  public static MusicDao getMusicDao(DbModule instance, MusicDB contentDB) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getMusicDao(contentDB));
  }
}
