/*
 * Supplies the music server API by calling ApiModule.getMusicApi with a token provider taken from
 * its Provider.
 */
package com.garlero.music.di;

import com.garlero.music.data.api.AppleApiTokenProvider;
import com.garlero.music.data.api.IxnerexMusicApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_GetMusicApiFactory implements Factory<IxnerexMusicApi> {
  private final ApiModule module;

  private final Provider<AppleApiTokenProvider> tokenProviderProvider;

  public ApiModule_GetMusicApiFactory(ApiModule module, Provider<AppleApiTokenProvider> tokenProviderProvider) {
    this.module = module;
    this.tokenProviderProvider = tokenProviderProvider;
  }

  @Override
  public IxnerexMusicApi get() {
    // Nothing is cached: each get() asks the provider again and calls the module, so every call
    // yields a separately built Retrofit client.
    return getMusicApi(module, tokenProviderProvider.get());
  }

  public static ApiModule_GetMusicApiFactory create(ApiModule module,
      Provider<AppleApiTokenProvider> tokenProviderProvider) {
    return new ApiModule_GetMusicApiFactory(module, tokenProviderProvider);
  }

  /**
   * Static entry point for callers that already hold the module and a token provider.
   */
  public static IxnerexMusicApi getMusicApi(ApiModule instance, AppleApiTokenProvider tokenProvider) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getMusicApi(tokenProvider));
  }
}
