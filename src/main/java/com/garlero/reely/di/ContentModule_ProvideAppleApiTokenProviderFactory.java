/*
 * Builds the AppleApiTokenProvider by giving the module the RemoteConfig interface rather than its
 * implementation. The token provider's input is therefore whatever instance the RemoteConfig
 * binding supplies.
 */
package com.garlero.reely.di;

import com.garlero.music.data.api.AppleApiTokenProvider;
import com.garlero.reely.RemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentModule_ProvideAppleApiTokenProviderFactory implements Factory<AppleApiTokenProvider> {
  private final ContentModule module;

  private final Provider<RemoteConfig> remoteConfigProvider;

  public ContentModule_ProvideAppleApiTokenProviderFactory(ContentModule module,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.module = module;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public AppleApiTokenProvider get() {
    // Each get() first asks the provider for a RemoteConfig and then calls the module; the factory
    // caches neither.
    return provideAppleApiTokenProvider(module, remoteConfigProvider.get());
  }

  public static ContentModule_ProvideAppleApiTokenProviderFactory create(ContentModule module,
      Provider<RemoteConfig> remoteConfigProvider) {
    return new ContentModule_ProvideAppleApiTokenProviderFactory(module, remoteConfigProvider);
  }

  public static AppleApiTokenProvider provideAppleApiTokenProvider(ContentModule instance,
      RemoteConfig remoteConfig) {
    // A null token provider from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideAppleApiTokenProvider(remoteConfig));
  }
}
