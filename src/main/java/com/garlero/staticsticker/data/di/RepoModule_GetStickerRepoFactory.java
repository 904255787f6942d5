/*
 * Dagger factory for the StickerContentRepo binding. It holds the RepoModule and a Provider of
 * StickerContentRepoImpl. get() passes a freshly provided implementation through the module's
 * getStickerRepo, which returns it unchanged as the interface, and rejects a null.
 */
package com.garlero.staticsticker.data.di;

import com.garlero.staticsticker.core.repo.StickerContentRepo;
import com.garlero.staticsticker.data.repo.StickerContentRepoImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_GetStickerRepoFactory implements Factory<StickerContentRepo> {
  private final RepoModule module;

  /**
   * The implementation is requested on every get(). Whether a shared instance results is decided
   * by how this provider is bound, not here.
   */
  private final Provider<StickerContentRepoImpl> implProvider;

  public RepoModule_GetStickerRepoFactory(RepoModule module, Provider<StickerContentRepoImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public StickerContentRepo get() {
    // This factory applies no @Singleton caching itself. Each call reaches the module again with
    // whatever implProvider returns.
    return getStickerRepo(module, implProvider.get());
  }

  public static RepoModule_GetStickerRepoFactory create(RepoModule module, Provider<StickerContentRepoImpl> implProvider) {
    return new RepoModule_GetStickerRepoFactory(module, implProvider);
  }

  public static StickerContentRepo getStickerRepo(RepoModule instance, StickerContentRepoImpl impl) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getStickerRepo(impl));
  }
}
