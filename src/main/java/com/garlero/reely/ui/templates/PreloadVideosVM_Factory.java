/*
 * Creates PreloadVideosVM instances for Dagger, each built around one AppwriteRepo. create stores
 * the repo provider, and get resolves it anew on every call. newInstance lets callers that already
 * hold a repo construct the view model directly.
 */
package com.garlero.reely.ui.templates;

import com.garlero.reely.data.appwrite.AppwriteRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PreloadVideosVM_Factory implements Factory<PreloadVideosVM> {
  private final Provider<AppwriteRepo> appWriteRepoProvider;

  public PreloadVideosVM_Factory(Provider<AppwriteRepo> appWriteRepoProvider) {
    this.appWriteRepoProvider = appWriteRepoProvider;
  }

  @Override
  public PreloadVideosVM get() {
    // Nothing is cached here, so two get calls produce two view models. They share a repo only if
    // the provider returns the same one.
    return newInstance(appWriteRepoProvider.get());
  }

  public static PreloadVideosVM_Factory create(Provider<AppwriteRepo> appWriteRepoProvider) {
    return new PreloadVideosVM_Factory(appWriteRepoProvider);
  }

  public static PreloadVideosVM newInstance(AppwriteRepo appWriteRepo) {
    return new PreloadVideosVM(appWriteRepo);
  }
}
