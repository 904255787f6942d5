/*
 * Supplies AddClipVM objects to Dagger. create wraps a StickerLoader provider, and newInstance
 * builds the view model from a loader the caller already holds.
 */
package com.garlero.reely.ui.editor.addclip;

import com.garlero.engine.scene.sticker.StickerLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AddClipVM_Factory implements Factory<AddClipVM> {
  private final Provider<StickerLoader> stickerLoaderProvider;

  public AddClipVM_Factory(Provider<StickerLoader> stickerLoaderProvider) {
    this.stickerLoaderProvider = stickerLoaderProvider;
  }

  @Override
  public AddClipVM get() {
    // The provider is queried on every get call, so each view model receives whatever loader the
    // provider returns at that moment, since nothing is cached here.
    return newInstance(stickerLoaderProvider.get());
  }

  public static AddClipVM_Factory create(Provider<StickerLoader> stickerLoaderProvider) {
    return new AddClipVM_Factory(stickerLoaderProvider);
  }

  public static AddClipVM newInstance(StickerLoader stickerLoader) {
    return new AddClipVM(stickerLoader);
  }
}
