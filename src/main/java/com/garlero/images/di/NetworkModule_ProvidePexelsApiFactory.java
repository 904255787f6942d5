/*
 * Dagger's factory for the Pexels service. Each get calls providePexelsApi on the held module
 * again, and this class keeps no instance of its own.
 */
package com.garlero.images.di;

import com.garlero.images.pexels.api.PexelsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidePexelsApiFactory implements Factory<PexelsApi> {
  private final NetworkModule module;

  public NetworkModule_ProvidePexelsApiFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public PexelsApi get() {
    return providePexelsApi(module);
  }

  public static NetworkModule_ProvidePexelsApiFactory create(NetworkModule module) {
    return new NetworkModule_ProvidePexelsApiFactory(module);
  }

  /**
   * Static, so a caller that holds a module can obtain the service without building a factory.
   */
  public static PexelsApi providePexelsApi(NetworkModule instance) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.providePexelsApi());
  }
}
