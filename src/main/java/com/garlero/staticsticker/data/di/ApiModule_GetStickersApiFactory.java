/*
 * Dagger factory that gets StickersApi from an ApiModule. Both get() and the static getStickersApi
 * call the module's provider method and reject a null result. create() only wraps the module it is
 * given.
 */
package com.garlero.staticsticker.data.di;

import com.garlero.staticsticker.data.api.StickersApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_GetStickersApiFactory implements Factory<StickersApi> {
  private final ApiModule module;

  public ApiModule_GetStickersApiFactory(ApiModule module) {
    this.module = module;
  }

  /**
   * Nothing is cached here. Each get() runs the module method again, so each call builds a new
   * Retrofit client.
   */
  @Override
  public StickersApi get() {
    return getStickersApi(module);
  }

  public static ApiModule_GetStickersApiFactory create(ApiModule module) {
    return new ApiModule_GetStickersApiFactory(module);
  }

  public static StickersApi getStickersApi(ApiModule instance) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getStickersApi());
  }
}
