/*
 * Creates FilesManager objects from a Context provider. get() resolves the provider on every call,
 * and newInstance constructs a new FilesManager each time, so the factory itself never holds an
 * instance.
 */
package com.garlero.reely.data.appwrite;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilesManager_Factory implements Factory<FilesManager> {
  private final Provider<Context> contextProvider;

  public FilesManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FilesManager get() {
    return newInstance(contextProvider.get());
  }

  public static FilesManager_Factory create(Provider<Context> contextProvider) {
    return new FilesManager_Factory(contextProvider);
  }

  public static FilesManager newInstance(Context context) {
    return new FilesManager(context);
  }
}
