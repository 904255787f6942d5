/*
 * Supplies a ResourceDrawableLoader to Dagger by calling
 * ImageLoaderModule.getResourceDrawableLoader with a Context from ctxProvider. The static
 * getResourceDrawableLoader runs the same module call directly with a Context the caller already
 * holds.
 */
package com.ixnerex.commonandroid.di;

import android.content.Context;

import com.garlero.engine.scene.ResourceDrawableLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImageLoaderModule_GetResourceDrawableLoaderFactory implements Factory<ResourceDrawableLoader> {
  private final ImageLoaderModule module;

  private final Provider<Context> ctxProvider;

  public ImageLoaderModule_GetResourceDrawableLoaderFactory(ImageLoaderModule module, Provider<Context> ctxProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public ResourceDrawableLoader get() {
    // The Context is fetched from the provider on every call, and nothing is cached here.
    return getResourceDrawableLoader(module, ctxProvider.get());
  }

  public static ImageLoaderModule_GetResourceDrawableLoaderFactory create(ImageLoaderModule module, Provider<Context> ctxProvider) {
    return new ImageLoaderModule_GetResourceDrawableLoaderFactory(module, ctxProvider);
  }

  public static ResourceDrawableLoader getResourceDrawableLoader(ImageLoaderModule instance, Context ctx) {
    // A null from the module method makes checkNotNullFromProvides throw instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.getResourceDrawableLoader(ctx));
  }
}
