/*
 * Hands Dagger a FontsDao in two steps: each get() first asks the ContentDB provider for a
 * database, then passes it to DbModule.getContentDao, which takes the DAO from it. The static
 * getContentDao runs only the second step, for callers that already hold a database.
 */
package com.ixnerex.fontly.data.di;

import com.ixnerex.fontly.data.db.ContentDB;
import com.ixnerex.fontly.data.db.FontsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_GetContentDaoFactory implements Factory<FontsDao> {
  private final DbModule module;

  /**
   * This provider is asked on every get(), not at construction, so building this factory never
   * opens a database.
   */
  private final Provider<ContentDB> contentDBProvider;

  public DbModule_GetContentDaoFactory(DbModule module, Provider<ContentDB> contentDBProvider) {
    this.module = module;
    this.contentDBProvider = contentDBProvider;
  }

  @Override
  public FontsDao get() {
    return getContentDao(module, contentDBProvider.get());
  }

  public static DbModule_GetContentDaoFactory create(DbModule module, Provider<ContentDB> contentDBProvider) {
    return new DbModule_GetContentDaoFactory(module, contentDBProvider);
  }

  public static FontsDao getContentDao(DbModule instance, ContentDB contentDB) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getContentDao(contentDB));
  }
}
