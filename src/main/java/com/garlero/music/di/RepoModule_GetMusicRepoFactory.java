/*
 * Supplies IxnerexMusicRepo by passing the MusicRepoImpl from its Provider through
 * RepoModule.getMusicRepo.
 */
package com.garlero.music.di;

import com.garlero.music.core.IxnerexMusicRepo;
import com.garlero.music.data.MusicRepoImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_GetMusicRepoFactory implements Factory<IxnerexMusicRepo> {
  private final RepoModule module;

  private final Provider<MusicRepoImpl> implProvider;

  public RepoModule_GetMusicRepoFactory(RepoModule module, Provider<MusicRepoImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public IxnerexMusicRepo get() {
    // Caches nothing itself; the single instance that @Singleton promises is kept by the enclosing
    // component.
    return getMusicRepo(module, implProvider.get());
  }

  public static RepoModule_GetMusicRepoFactory create(RepoModule module,
      Provider<MusicRepoImpl> implProvider) {
    return new RepoModule_GetMusicRepoFactory(module, implProvider);
  }

  public static IxnerexMusicRepo getMusicRepo(RepoModule instance, MusicRepoImpl impl) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getMusicRepo(impl));
  }
}
