/*
 * Dagger factory for TextEditVM. It keeps Providers for the application Context and the
 * StickerLoader, resolves both on each get() and passes them to newInstance. newInstance is the
 * plain constructor call, for code that already holds both values. The qualifiers on the view
 * model's constructor parameters are matched where these providers are bound, not in this class.
 */
package com.garlero.textedit;

import android.content.Context;

import com.garlero.engine.scene.sticker.StickerLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Quiets warnings about raw and unchecked provider types, and about Java touching Kotlin internal
 * declarations.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TextEditVM_Factory implements Factory<TextEditVM> {
  private final Provider<Context> contextProvider;

  private final Provider<StickerLoader> stickerLoaderProvider;

  public TextEditVM_Factory(Provider<Context> contextProvider,
      Provider<StickerLoader> stickerLoaderProvider) {
    this.contextProvider = contextProvider;
    this.stickerLoaderProvider = stickerLoaderProvider;
  }

  @Override
  public TextEditVM get() {
    // Every get() constructs a new TextEditVM with its own empty Stage and no label in edit.
    return newInstance(contextProvider.get(), stickerLoaderProvider.get());
  }

  public static TextEditVM_Factory create(Provider<Context> contextProvider,
      Provider<StickerLoader> stickerLoaderProvider) {
    return new TextEditVM_Factory(contextProvider, stickerLoaderProvider);
  }

  public static TextEditVM newInstance(Context context, StickerLoader stickerLoader) {
    return new TextEditVM(context, stickerLoader);
  }
}
