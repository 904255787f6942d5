/*
 * Supplies the StickerLoader built by ImageLoaderModule.getSoftwareUriStickerLoader to Dagger,
 * passing it a Context and a Coil ImageLoader drawn from two providers. get() resolves both
 * providers on each call and delegates to the static method. The static method rejects a null
 * result, and create only wires the module and the providers together.
 */
package com.ixnerex.commonandroid.di;

import android.content.Context;

import coil.ImageLoader;
import com.garlero.engine.scene.sticker.StickerLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImageLoaderModule_GetSoftwareUriStickerLoaderFactory implements Factory<StickerLoader> {
  private final ImageLoaderModule module;

  private final Provider<Context> ctxProvider;

  private final Provider<ImageLoader> loaderProvider;

  public ImageLoaderModule_GetSoftwareUriStickerLoaderFactory(ImageLoaderModule module, Provider<Context> ctxProvider,
      Provider<ImageLoader> loaderProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
    this.loaderProvider = loaderProvider;
  }

  @Override
  public StickerLoader get() {
    return getSoftwareUriStickerLoader(module, ctxProvider.get(), loaderProvider.get());
  }

  public static ImageLoaderModule_GetSoftwareUriStickerLoaderFactory create(ImageLoaderModule module, Provider<Context> ctxProvider,
      Provider<ImageLoader> loaderProvider) {
    return new ImageLoaderModule_GetSoftwareUriStickerLoaderFactory(module, ctxProvider, loaderProvider);
  }

  public static StickerLoader getSoftwareUriStickerLoader(ImageLoaderModule instance, Context ctx,
      ImageLoader loader) {
    // Throws rather than returning null when the module method yields null, so an injected
    // StickerLoader can be used without null checks.
    return Preconditions.checkNotNullFromProvides(instance.getSoftwareUriStickerLoader(ctx, loader));
  }
}
