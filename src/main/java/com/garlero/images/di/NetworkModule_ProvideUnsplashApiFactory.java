/*
 * Dagger's factory for the Unsplash service. Every get calls provideUnsplashApi on the held module
 * again, and the factory stores no service between calls.
 */
package com.garlero.images.di;

import com.garlero.images.unsplash.api.UnsplashApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideUnsplashApiFactory implements Factory<UnsplashApi> {
  private final NetworkModule module;

  public NetworkModule_ProvideUnsplashApiFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public UnsplashApi get() {
    return provideUnsplashApi(module);
  }

  public static NetworkModule_ProvideUnsplashApiFactory create(NetworkModule module) {
    return new NetworkModule_ProvideUnsplashApiFactory(module);
  }

  /**
   * Static, so a caller that holds a module can obtain the service without building a factory.
   */
  public static UnsplashApi provideUnsplashApi(NetworkModule instance) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideUnsplashApi());
  }
}
