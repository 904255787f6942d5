/*
 * Supplies AppleMusicRepo by passing the AppleRepoRepoImpl from its Provider through
 * RepoModule.getAppleMusicRepo.
 */
package com.garlero.music.di;

import com.garlero.music.core.AppleMusicRepo;
import com.garlero.music.data.AppleRepoRepoImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_GetAppleMusicRepoFactory implements Factory<AppleMusicRepo> {
  private final RepoModule module;

  private final Provider<AppleRepoRepoImpl> implProvider;

  public RepoModule_GetAppleMusicRepoFactory(RepoModule module, Provider<AppleRepoRepoImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public AppleMusicRepo get() {
    // This factory caches nothing: get() calls the module every time, and the single instance that
    // @Singleton promises is kept by the enclosing component.
    return getAppleMusicRepo(module, implProvider.get());
  }

  public static RepoModule_GetAppleMusicRepoFactory create(RepoModule module,
      Provider<AppleRepoRepoImpl> implProvider) {
    return new RepoModule_GetAppleMusicRepoFactory(module, implProvider);
  }

  public static AppleMusicRepo getAppleMusicRepo(RepoModule instance, AppleRepoRepoImpl impl) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getAppleMusicRepo(impl));
  }
}
