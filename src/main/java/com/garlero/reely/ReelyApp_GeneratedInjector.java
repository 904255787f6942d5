package com.garlero.reely;

/** Hilt's entry point for field injection into ReelyApp, written by hand as Hilt 2.50 generates it. */
public interface ReelyApp_GeneratedInjector {
  void injectReelyApp(ReelyApp reelyApp);
}
