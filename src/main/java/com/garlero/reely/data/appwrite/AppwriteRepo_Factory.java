/*
 * Builds an AppwriteRepo for Dagger out of a Context, a TemplatesDao and a FilesManager. create()
 * only stores the three providers and resolves none of them. Each get() asks all three providers,
 * in constructor order, and passes the results to newInstance. The static newInstance lets a
 * caller that already holds the dependencies build the repository without a factory.
 */
package com.garlero.reely.data.appwrite;

import android.content.Context;

import com.garlero.reely.data.appwrite.db.TemplatesDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppwriteRepo_Factory implements Factory<AppwriteRepo> {
  private final Provider<Context> contextProvider;

  private final Provider<TemplatesDao> templatesDaoProvider;

  private final Provider<FilesManager> filesManagerProvider;

  public AppwriteRepo_Factory(Provider<Context> contextProvider,
      Provider<TemplatesDao> templatesDaoProvider, Provider<FilesManager> filesManagerProvider) {
    this.contextProvider = contextProvider;
    this.templatesDaoProvider = templatesDaoProvider;
    this.filesManagerProvider = filesManagerProvider;
  }

  /**
   * Every call makes a new AppwriteRepo; any sharing of the context, DAO or FilesManager comes
   * from how those providers are scoped.
   */
  @Override
  public AppwriteRepo get() {
    return newInstance(contextProvider.get(), templatesDaoProvider.get(), filesManagerProvider.get());
  }

  public static AppwriteRepo_Factory create(Provider<Context> contextProvider,
      Provider<TemplatesDao> templatesDaoProvider, Provider<FilesManager> filesManagerProvider) {
    return new AppwriteRepo_Factory(contextProvider, templatesDaoProvider, filesManagerProvider);
  }

  public static AppwriteRepo newInstance(Context context, TemplatesDao templatesDao,
      FilesManager filesManager) {
    return new AppwriteRepo(context, templatesDao, filesManager);
  }
}
