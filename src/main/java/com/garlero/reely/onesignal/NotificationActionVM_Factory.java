/*
 * Builds NotificationActionVM instances from two dependencies, a OneSignalWrapper and an
 * AppwriteRepo, each fetched from its provider at the moment get() runs.
 */
package com.garlero.reely.onesignal;

import com.garlero.onesignal.OneSignalWrapper;
import com.garlero.reely.data.appwrite.AppwriteRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationActionVM_Factory implements Factory<NotificationActionVM> {
  private final Provider<OneSignalWrapper> oneSignalWrapperProvider;

  private final Provider<AppwriteRepo> appWriteRepoProvider;

  public NotificationActionVM_Factory(Provider<OneSignalWrapper> oneSignalWrapperProvider,
      Provider<AppwriteRepo> appWriteRepoProvider) {
    this.oneSignalWrapperProvider = oneSignalWrapperProvider;
    this.appWriteRepoProvider = appWriteRepoProvider;
  }

  @Override
  public NotificationActionVM get() {
    // Providers are called in constructor-argument order, wrapper first, and a new view model is
    // built on every call, with no caching here.
    return newInstance(oneSignalWrapperProvider.get(), appWriteRepoProvider.get());
  }

  public static NotificationActionVM_Factory create(
      Provider<OneSignalWrapper> oneSignalWrapperProvider,
      Provider<AppwriteRepo> appWriteRepoProvider) {
    return new NotificationActionVM_Factory(oneSignalWrapperProvider, appWriteRepoProvider);
  }

  public static NotificationActionVM newInstance(OneSignalWrapper oneSignalWrapper,
      AppwriteRepo appWriteRepo) {
    // Lets a caller that already holds both dependencies build the view model without going
    // through providers.
    return new NotificationActionVM(oneSignalWrapper, appWriteRepo);
  }
}
