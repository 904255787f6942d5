/*
 * Supplies the StickerLoader made by ImageLoaderModule.getUriStickerLoader, with the same shape as
 * the software variant: a Context provider and a Coil ImageLoader provider are resolved on each
 * get() and passed to the static method.
 */
package com.ixnerex.commonandroid.di;

import android.content.Context;

import coil.ImageLoader;
import com.garlero.engine.scene.sticker.StickerLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImageLoaderModule_GetUriStickerLoaderFactory implements Factory<StickerLoader> {
  private final ImageLoaderModule module;

  private final Provider<Context> ctxProvider;

  private final Provider<ImageLoader> loaderProvider;

  public ImageLoaderModule_GetUriStickerLoaderFactory(ImageLoaderModule module, Provider<Context> ctxProvider,
      Provider<ImageLoader> loaderProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
    this.loaderProvider = loaderProvider;
  }

  @Override
  public StickerLoader get() {
    // Both dependencies are resolved at call time, so building the factory does not yet touch the
    // Context or the ImageLoader.
    return getUriStickerLoader(module, ctxProvider.get(), loaderProvider.get());
  }

  public static ImageLoaderModule_GetUriStickerLoaderFactory create(ImageLoaderModule module, Provider<Context> ctxProvider,
      Provider<ImageLoader> loaderProvider) {
    return new ImageLoaderModule_GetUriStickerLoaderFactory(module, ctxProvider, loaderProvider);
  }

  public static StickerLoader getUriStickerLoader(ImageLoaderModule instance, Context ctx,
      ImageLoader loader) {
    // checkNotNullFromProvides throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.getUriStickerLoader(ctx, loader));
  }
}
