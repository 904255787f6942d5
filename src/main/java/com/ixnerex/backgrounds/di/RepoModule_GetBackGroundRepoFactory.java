/*
 * Dagger Factory for BackgroundContentRepo. get() takes an implementation from implProvider and
 * passes it through RepoModule.getBackGroundRepo, which returns the same object unchanged.
 */
package com.ixnerex.backgrounds.di;

import com.ixnerex.backgrounds.core.BackgroundContentRepo;
import com.ixnerex.backgrounds.data.repo.BackgroundContentRepoImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_GetBackGroundRepoFactory implements Factory<BackgroundContentRepo> {
  private final RepoModule module;

  /**
   * Nothing in this class caches. Each get() asks this provider again, so a single shared
   * repository relies on the binding's scope.
   */
  private final Provider<BackgroundContentRepoImpl> implProvider;

  public RepoModule_GetBackGroundRepoFactory(RepoModule module, Provider<BackgroundContentRepoImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public BackgroundContentRepo get() {
    return getBackGroundRepo(module, implProvider.get());
  }

  public static RepoModule_GetBackGroundRepoFactory create(RepoModule module, Provider<BackgroundContentRepoImpl> implProvider) {
    return new RepoModule_GetBackGroundRepoFactory(module, implProvider);
  }

  /**
   * This static form can be called without a factory instance when an implementation is already at
   * hand; the result is impl itself.
   */
  public static BackgroundContentRepo getBackGroundRepo(RepoModule instance, BackgroundContentRepoImpl impl) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getBackGroundRepo(impl));
  }
}
