package com.garlero.chooselogo.fragments;

/** Hilt's entry point for injection into LogoChooseFragment, written by hand as Hilt 2.50 generates it. */
public interface LogoChooseFragment_GeneratedInjector {
  void injectLogoChooseFragment(LogoChooseFragment logoChooseFragment);
}
