/*
 * Supplies ProjectsDao by asking DbModule for it with the database from a provider. get() resolves
 * the database on every call, and the static getProjectsDao serves callers that have no factory
 * object.
 */
package com.garlero.reely.data.projects.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_GetProjectsDaoFactory implements Factory<ProjectsDao> {
  private final DbModule module;

  private final Provider<ProjectsDB> projectsDBProvider;

  public DbModule_GetProjectsDaoFactory(DbModule module, Provider<ProjectsDB> projectsDBProvider) {
    this.module = module;
    this.projectsDBProvider = projectsDBProvider;
  }

  @Override
  public ProjectsDao get() {
    return getProjectsDao(module, projectsDBProvider.get());
  }

  public static DbModule_GetProjectsDaoFactory create(DbModule module,
      Provider<ProjectsDB> projectsDBProvider) {
    return new DbModule_GetProjectsDaoFactory(module, projectsDBProvider);
  }

  public static ProjectsDao getProjectsDao(DbModule instance, ProjectsDB projectsDB) {
    // checkNotNullFromProvides throws if DbModule returns null, so a null DAO is never injected.
    return Preconditions.checkNotNullFromProvides(instance.getProjectsDao(projectsDB));
  }
}
