package com.garlero.music.di;

import com.garlero.music.data.api.AppleApiTokenProvider;
import com.garlero.music.data.api.IxnerexMusicApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_GetBackgroundApiFactory implements Factory<IxnerexMusicApi> {
  private final ApiModule module;

  private final Provider<AppleApiTokenProvider> tokenProviderProvider;

  public ApiModule_GetBackgroundApiFactory(ApiModule module, Provider<AppleApiTokenProvider> tokenProviderProvider) {
    this.module = module;
    this.tokenProviderProvider = tokenProviderProvider;
  }

  @Override
  public IxnerexMusicApi get() {
    return getBackgroundApi(module, tokenProviderProvider.get());
  }

  public static ApiModule_GetBackgroundApiFactory create(ApiModule module,
      Provider<AppleApiTokenProvider> tokenProviderProvider) {
    return new ApiModule_GetBackgroundApiFactory(module, tokenProviderProvider);
  }

  public static IxnerexMusicApi getBackgroundApi(ApiModule instance, AppleApiTokenProvider tokenProvider) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getBackgroundApi(tokenProvider));
  }
}
