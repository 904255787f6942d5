/*
 * Exposes KeyModule.provide as a Dagger Factory of String. get and the static provide both return
 * the AddClipVM class-name key after checkNotNullFromProvides rejects a null result, and create
 * hands out one shared instance.
 */
package com.garlero.reely.ui.editor.addclip;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AddClipVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AddClipVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AddClipVM_HiltModules.KeyModule.provide());
  }

  // The holder builds INSTANCE on the first create call. JVM class initialisation runs once, so
  // concurrent callers all get the same object.
  private static final class InstanceHolder {
    private static final AddClipVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddClipVM_HiltModules_KeyModule_ProvideFactory();
  }
}
