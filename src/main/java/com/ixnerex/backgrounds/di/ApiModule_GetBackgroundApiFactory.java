/*
 * Dagger Factory for the BackgroundApi binding. Both get() and the static getBackgroundApi call
 * ApiModule.getBackgroundApi, so each call builds a new Retrofit client.
 */
package com.ixnerex.backgrounds.di;

import com.ixnerex.backgrounds.data.api.BackgroundApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_GetBackgroundApiFactory implements Factory<BackgroundApi> {
  private final ApiModule module;

  public ApiModule_GetBackgroundApiFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public BackgroundApi get() {
    return getBackgroundApi(module);
  }

  /**
   * create takes the module instance whose method every later get() calls.
   */
  public static ApiModule_GetBackgroundApiFactory create(ApiModule module) {
    return new ApiModule_GetBackgroundApiFactory(module);
  }

  public static BackgroundApi getBackgroundApi(ApiModule instance) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getBackgroundApi());
  }
}
