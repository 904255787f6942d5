/*
 * Dagger's factory for the Pexels repository. Each get first asks apiProvider for a service, then
 * passes it to the module's providePexelsRepo. The repository therefore uses whatever instance
 * that provider hands out, and this factory keeps none itself.
 */
package com.garlero.images.di;

import com.garlero.images.pexels.api.PexelsApi;
import com.garlero.images.pexels.repo.IPexelsRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidePexelsRepoFactory implements Factory<IPexelsRepo> {
  private final NetworkModule module;

  private final Provider<PexelsApi> apiProvider;

  public NetworkModule_ProvidePexelsRepoFactory(NetworkModule module, Provider<PexelsApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public IPexelsRepo get() {
    // The service is fetched on each get rather than at construction, so creating this factory
    // does not build the service.
    return providePexelsRepo(module, apiProvider.get());
  }

  public static NetworkModule_ProvidePexelsRepoFactory create(NetworkModule module, Provider<PexelsApi> apiProvider) {
    return new NetworkModule_ProvidePexelsRepoFactory(module, apiProvider);
  }

  public static IPexelsRepo providePexelsRepo(NetworkModule instance, PexelsApi api) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.providePexelsRepo(api));
  }
}
