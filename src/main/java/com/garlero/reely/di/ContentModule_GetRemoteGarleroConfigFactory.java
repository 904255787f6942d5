/*
 * Exposes a RemoteConfigImpl under the GarleroRemoteConfig type through
 * ContentModule.getRemoteGarleroConfig. One implementation can therefore back both this binding
 * and the RemoteConfig binding, if its provider returns a shared instance.
 */
package com.garlero.reely.di;

import com.garlero.reely.RemoteConfigImpl;
import com.garlero.remoteconfig.GarleroRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentModule_GetRemoteGarleroConfigFactory implements Factory<GarleroRemoteConfig> {
  private final ContentModule module;

  private final Provider<RemoteConfigImpl> remoteConfigImplProvider;

  public ContentModule_GetRemoteGarleroConfigFactory(ContentModule module,
      Provider<RemoteConfigImpl> remoteConfigImplProvider) {
    this.module = module;
    this.remoteConfigImplProvider = remoteConfigImplProvider;
  }

  @Override
  public GarleroRemoteConfig get() {
    // The implementation is requested only when get() is called, not at construction.
    return getRemoteGarleroConfig(module, remoteConfigImplProvider.get());
  }

  public static ContentModule_GetRemoteGarleroConfigFactory create(ContentModule module,
      Provider<RemoteConfigImpl> remoteConfigImplProvider) {
    return new ContentModule_GetRemoteGarleroConfigFactory(module, remoteConfigImplProvider);
  }

  public static GarleroRemoteConfig getRemoteGarleroConfig(ContentModule instance,
      RemoteConfigImpl remoteConfigImpl) {
    // Rejects a null return from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.getRemoteGarleroConfig(remoteConfigImpl));
  }
}
