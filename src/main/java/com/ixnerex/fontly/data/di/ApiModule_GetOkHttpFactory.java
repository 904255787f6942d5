/*
 * Hands Dagger the OkHttpClient by calling ApiModule.getOkHttp on every get(). The static
 * getOkHttp serves callers that hold the module directly, and create() only wraps it.
 */
package com.ixnerex.fontly.data.di;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_GetOkHttpFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  public ApiModule_GetOkHttpFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return getOkHttp(module);
  }

  public static ApiModule_GetOkHttpFactory create(ApiModule module) {
    return new ApiModule_GetOkHttpFactory(module);
  }

  public static OkHttpClient getOkHttp(ApiModule instance) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getOkHttp());
  }
}
