/*
 * Binds the RemoteConfig interface to a RemoteConfigImpl by taking the implementation from a
 * provider and routing it through ContentModule.getRemoteConfig.
 */
package com.garlero.reely.di;

import com.garlero.reely.RemoteConfig;
import com.garlero.reely.RemoteConfigImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentModule_GetRemoteConfigFactory implements Factory<RemoteConfig> {
  private final ContentModule module;

  private final Provider<RemoteConfigImpl> remoteConfigImplProvider;

  public ContentModule_GetRemoteConfigFactory(ContentModule module,
      Provider<RemoteConfigImpl> remoteConfigImplProvider) {
    this.module = module;
    this.remoteConfigImplProvider = remoteConfigImplProvider;
  }

  @Override
  public RemoteConfig get() {
    return getRemoteConfig(module, remoteConfigImplProvider.get());
  }

  public static ContentModule_GetRemoteConfigFactory create(ContentModule module,
      Provider<RemoteConfigImpl> remoteConfigImplProvider) {
    // Equivalent to the constructor; neither calls the provider, so nothing is built until get()
    // runs.
    return new ContentModule_GetRemoteConfigFactory(module, remoteConfigImplProvider);
  }

  public static RemoteConfig getRemoteConfig(ContentModule instance,
      RemoteConfigImpl remoteConfigImpl) {
    // Takes an already-built implementation and fails with a NullPointerException if the module
    // returns null.
    return Preconditions.checkNotNullFromProvides(instance.getRemoteConfig(remoteConfigImpl));
  }
}
