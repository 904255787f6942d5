/*
 * Hands Dagger the FontsApi by calling ApiModule.getFontsApi on every get(). The static
 * getFontsApi does the same for callers that already hold the module, and create() only wraps the
 * module.
 */
package com.ixnerex.fontly.data.di;

import com.ixnerex.fontly.data.api.FontsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_GetFontsApiFactory implements Factory<FontsApi> {
  private final ApiModule module;

  public ApiModule_GetFontsApiFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public FontsApi get() {
    return getFontsApi(module);
  }

  public static ApiModule_GetFontsApiFactory create(ApiModule module) {
    return new ApiModule_GetFontsApiFactory(module);
  }

  public static FontsApi getFontsApi(ApiModule instance) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getFontsApi());
  }
}
