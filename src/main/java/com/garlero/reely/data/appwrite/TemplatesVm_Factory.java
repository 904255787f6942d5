/*
 * Constructs TemplatesVm from an AppwriteRepo and a RemoteConfig. The factory keeps only
 * providers. get() resolves both, repository first, and newInstance builds a new view model on
 * every call. Callers that already have both objects can use the static newInstance directly.
 */
package com.garlero.reely.data.appwrite;

import com.garlero.reely.RemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TemplatesVm_Factory implements Factory<TemplatesVm> {
  private final Provider<AppwriteRepo> appWriteRepoProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  public TemplatesVm_Factory(Provider<AppwriteRepo> appWriteRepoProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.appWriteRepoProvider = appWriteRepoProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public TemplatesVm get() {
    return newInstance(appWriteRepoProvider.get(), remoteConfigProvider.get());
  }

  public static TemplatesVm_Factory create(Provider<AppwriteRepo> appWriteRepoProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    return new TemplatesVm_Factory(appWriteRepoProvider, remoteConfigProvider);
  }

  public static TemplatesVm newInstance(AppwriteRepo appWriteRepo, RemoteConfig remoteConfig) {
    return new TemplatesVm(appWriteRepo, remoteConfig);
  }
}
