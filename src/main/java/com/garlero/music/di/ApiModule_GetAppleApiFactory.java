/*
 * Supplies the Apple catalogue API by passing a token provider, taken from its Provider, to
 * ApiModule.getAppleApi.
 */
package com.garlero.music.di;

import com.garlero.music.data.api.AppleApi;
import com.garlero.music.data.api.AppleApiTokenProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_GetAppleApiFactory implements Factory<AppleApi> {
  private final ApiModule module;

  private final Provider<AppleApiTokenProvider> tokenProviderProvider;

  public ApiModule_GetAppleApiFactory(ApiModule module, Provider<AppleApiTokenProvider> tokenProviderProvider) {
    this.module = module;
    this.tokenProviderProvider = tokenProviderProvider;
  }

  @Override
  public AppleApi get() {
    // Nothing is cached: each get() fetches a token provider and calls the module again, so every
    // call builds a new OkHttpClient and Retrofit client.
    return getAppleApi(module, tokenProviderProvider.get());
  }

  public static ApiModule_GetAppleApiFactory create(ApiModule module,
      Provider<AppleApiTokenProvider> tokenProviderProvider) {
    return new ApiModule_GetAppleApiFactory(module, tokenProviderProvider);
  }

  /**
   * Static entry point for callers that already hold both the module and the token provider, with
   * no factory instance needed.
   */
  public static AppleApi getAppleApi(ApiModule instance, AppleApiTokenProvider tokenProvider) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getAppleApi(tokenProvider));
  }
}
