/*
 * Hands Dagger the FontsContentRepo: each get() obtains a FontsContentRepoImpl from its provider
 * and passes it through RepoModule.getFontsRepo, which returns that same object typed as the
 * interface. This class keeps no instance of its own; every get() repeats both steps.
 */
package com.ixnerex.fontly.data.di;

import com.ixnerex.fontly.core.repo.FontsContentRepo;
import com.ixnerex.fontly.data.repo.FontsContentRepoImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_GetFontsRepoFactory implements Factory<FontsContentRepo> {
  private final RepoModule module;

  private final Provider<FontsContentRepoImpl> implProvider;

  public RepoModule_GetFontsRepoFactory(RepoModule module, Provider<FontsContentRepoImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public FontsContentRepo get() {
    return getFontsRepo(module, implProvider.get());
  }

  public static RepoModule_GetFontsRepoFactory create(RepoModule module, Provider<FontsContentRepoImpl> implProvider) {
    return new RepoModule_GetFontsRepoFactory(module, implProvider);
  }

  public static FontsContentRepo getFontsRepo(RepoModule instance, FontsContentRepoImpl impl) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getFontsRepo(impl));
  }
}
