/*
 * Supplies the Coil ImageLoader from ImageLoaderModule.provideImageLoader, given a Context from
 * ctxProvider. The sticker loader factories ask for an ImageLoader of this type through their
 * loaderProvider.
 */
package com.ixnerex.commonandroid.di;

import android.content.Context;

import coil.ImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImageLoaderModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final ImageLoaderModule module;

  private final Provider<Context> ctxProvider;

  public ImageLoaderModule_ProvideImageLoaderFactory(ImageLoaderModule module, Provider<Context> ctxProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public ImageLoader get() {
    return provideImageLoader(module, ctxProvider.get());
  }

  public static ImageLoaderModule_ProvideImageLoaderFactory create(ImageLoaderModule module, Provider<Context> ctxProvider) {
    return new ImageLoaderModule_ProvideImageLoaderFactory(module, ctxProvider);
  }

  public static ImageLoader provideImageLoader(ImageLoaderModule instance, Context ctx) {
    // The module's result must be non-null, otherwise checkNotNullFromProvides throws when get()
    // runs.
    return Preconditions.checkNotNullFromProvides(instance.provideImageLoader(ctx));
  }
}
