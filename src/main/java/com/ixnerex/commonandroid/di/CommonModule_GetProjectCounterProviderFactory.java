/*
 * Dagger Factory for ProjectNumberProvider. get() resolves a Context and calls
 * CommonModule.getProjectCounterProvider, which builds a new provider each time.
 */
package com.ixnerex.commonandroid.di;

import android.content.Context;

import com.ixnerex.commonandroid.content.ProjectNumberProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_GetProjectCounterProviderFactory implements Factory<ProjectNumberProvider> {
  private final CommonModule module;

  /**
   * This supplies the context the module method expects; the provider uses it only to open its
   * preferences through the application context.
   */
  private final Provider<Context> ctxProvider;

  public CommonModule_GetProjectCounterProviderFactory(CommonModule module,
      Provider<Context> ctxProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public ProjectNumberProvider get() {
    return getProjectCounterProvider(module, ctxProvider.get());
  }

  public static CommonModule_GetProjectCounterProviderFactory create(CommonModule module,
      Provider<Context> ctxProvider) {
    return new CommonModule_GetProjectCounterProviderFactory(module, ctxProvider);
  }

  /**
   * Providers built here all read and write the same stored counter, so numbering carries on
   * across them.
   */
  public static ProjectNumberProvider getProjectCounterProvider(CommonModule instance,
      Context ctx) {
    return Preconditions.checkNotNullFromProvides(instance.getProjectCounterProvider(ctx));
  }
}
