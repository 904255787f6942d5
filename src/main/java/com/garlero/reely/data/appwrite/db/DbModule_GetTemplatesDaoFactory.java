/*
 * Obtains a TemplatesDao by passing a TemplatesDB from the provider to DbModule.getTemplatesDao
 * and rejecting a null result with checkNotNullFromProvides. Because the database provider is
 * resolved on every get(), building a DAO first builds or fetches its database.
 */
package com.garlero.reely.data.appwrite.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_GetTemplatesDaoFactory implements Factory<TemplatesDao> {
  private final DbModule module;

  private final Provider<TemplatesDB> contentDBProvider;

  public DbModule_GetTemplatesDaoFactory(DbModule module, Provider<TemplatesDB> contentDBProvider) {
    this.module = module;
    this.contentDBProvider = contentDBProvider;
  }

  @Override
  public TemplatesDao get() {
    return getTemplatesDao(module, contentDBProvider.get());
  }

  public static DbModule_GetTemplatesDaoFactory create(DbModule module,
      Provider<TemplatesDB> contentDBProvider) {
    return new DbModule_GetTemplatesDaoFactory(module, contentDBProvider);
  }

  public static TemplatesDao getTemplatesDao(DbModule instance, TemplatesDB contentDB) {
    return Preconditions.checkNotNullFromProvides(instance.getTemplatesDao(contentDB));
  }
}
