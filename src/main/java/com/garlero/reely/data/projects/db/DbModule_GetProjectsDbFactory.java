/*
 * Builds ProjectsDB through DbModule.getProjectsDb, which takes the app context, a StickerLoader
 * and a ResourceDrawableLoader. The factory holds providers rather than instances, so nothing is
 * resolved until get() runs; then each provider is asked once, in argument order. The static
 * create and getProjectsDb match the constructor and get() for wiring code that holds no factory
 * instance.
 */
package com.garlero.reely.data.projects.db;

import android.content.Context;

import com.garlero.engine.scene.ResourceDrawableLoader;
import com.garlero.engine.scene.sticker.StickerLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_GetProjectsDbFactory implements Factory<ProjectsDB> {
  private final DbModule module;

  private final Provider<Context> appContextProvider;

  private final Provider<StickerLoader> stickerLoaderProvider;

  private final Provider<ResourceDrawableLoader> resourceDrawableLoaderProvider;

  public DbModule_GetProjectsDbFactory(DbModule module, Provider<Context> appContextProvider,
      Provider<StickerLoader> stickerLoaderProvider,
      Provider<ResourceDrawableLoader> resourceDrawableLoaderProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
    this.stickerLoaderProvider = stickerLoaderProvider;
    this.resourceDrawableLoaderProvider = resourceDrawableLoaderProvider;
  }

  @Override
  public ProjectsDB get() {
    // Each call asks DbModule for a database again; keeping to one database is left to the
    // binding's scope, not this class.
    return getProjectsDb(module, appContextProvider.get(), stickerLoaderProvider.get(), resourceDrawableLoaderProvider.get());
  }

  public static DbModule_GetProjectsDbFactory create(DbModule module,
      Provider<Context> appContextProvider, Provider<StickerLoader> stickerLoaderProvider,
      Provider<ResourceDrawableLoader> resourceDrawableLoaderProvider) {
    return new DbModule_GetProjectsDbFactory(module, appContextProvider, stickerLoaderProvider, resourceDrawableLoaderProvider);
  }

  public static ProjectsDB getProjectsDb(DbModule instance, Context appContext,
      StickerLoader stickerLoader, ResourceDrawableLoader resourceDrawableLoader) {
    // A null database from DbModule throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.getProjectsDb(appContext, stickerLoader, resourceDrawableLoader));
  }
}
