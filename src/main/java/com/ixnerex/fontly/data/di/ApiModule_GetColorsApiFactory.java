/*
 * Supplies ColorsApi to Dagger from one ApiModule instance. get() calls the static getColorsApi,
 * which runs the module's provider method each time and caches nothing here.
 */
package com.ixnerex.fontly.data.di;

import com.ixnerex.fontly.data.api.ColorsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_GetColorsApiFactory implements Factory<ColorsApi> {
  private final ApiModule module;

  public ApiModule_GetColorsApiFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public ColorsApi get() {
    return getColorsApi(module);
  }

  public static ApiModule_GetColorsApiFactory create(ApiModule module) {
    return new ApiModule_GetColorsApiFactory(module);
  }

  public static ColorsApi getColorsApi(ApiModule instance) {
    // A null from the module throws here instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.getColorsApi());
  }
}
