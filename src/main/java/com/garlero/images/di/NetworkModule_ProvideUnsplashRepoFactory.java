/*
 * Dagger's factory for the Unsplash repository. Each get first asks apiProvider for a service,
 * then hands it to the module's provideUnsplashRepo. The repository therefore sits on whatever
 * instance that provider returns, and this factory holds none itself.
 */
package com.garlero.images.di;

import com.garlero.images.unsplash.api.UnsplashApi;
import com.garlero.images.unsplash.repo.IUnsplashRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideUnsplashRepoFactory implements Factory<IUnsplashRepo> {
  private final NetworkModule module;

  private final Provider<UnsplashApi> apiProvider;

  public NetworkModule_ProvideUnsplashRepoFactory(NetworkModule module, Provider<UnsplashApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public IUnsplashRepo get() {
    // The service is requested on each get rather than at construction, so creating the factory
    // does not build it.
    return provideUnsplashRepo(module, apiProvider.get());
  }

  public static NetworkModule_ProvideUnsplashRepoFactory create(NetworkModule module, Provider<UnsplashApi> apiProvider) {
    return new NetworkModule_ProvideUnsplashRepoFactory(module, apiProvider);
  }

  public static IUnsplashRepo provideUnsplashRepo(NetworkModule instance, UnsplashApi api) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideUnsplashRepo(api));
  }
}
