package com.garlero.reely;

/** Hilt's entry point for injection into MainActivity, written by hand as Hilt 2.50 generates it. */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
