/*
 * Each static method assigns one of ReelyApp's injected fields directly, with no null check, so
 * those fields must stay reachable from this package for the assignments to compile.
 */
package com.garlero.reely;

import com.garlero.apphudbuy.apphudwrapper.ApphudWrapper;
import com.garlero.onesignal.OneSignalWrapper;
import com.garlero.reely.data.appwrite.AppwriteRepo;

/** Sets ReelyApp's @Inject fields, written by hand in the shape Dagger 2.50 generates. */
public final class ReelyApp_MembersInjector {
  private ReelyApp_MembersInjector() {
  }

  public static void injectApphudWrapper(ReelyApp instance, ApphudWrapper apphudWrapper) {
    instance.apphudWrapper = apphudWrapper;
  }

  public static void injectAppwriteRepo(ReelyApp instance, AppwriteRepo appwriteRepo) {
    instance.appwriteRepo = appwriteRepo;
  }

  public static void injectOneSignalWrapper(ReelyApp instance, OneSignalWrapper oneSignalWrapper) {
    instance.oneSignalWrapper = oneSignalWrapper;
  }
}
