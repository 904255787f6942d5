/*
 * Application base class that builds the app-wide Dagger component on demand and injects ReelyApp.
 * The component manager calls the supplier the first time generatedComponent() is needed. The
 * supplier builds the singleton component with the application as its context module.
 */
package com.garlero.reely;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base class that @HiltAndroidApp makes for ReelyApp, written by hand as Hilt 2.50 generates
 * it: it builds the app's singleton component and injects ReelyApp's fields before onCreate.
 */
public abstract class Hilt_ReelyApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerReelyApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_ReelyApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate so that ReelyApp's fields are set when its own
    // onCreate code runs; the injected flag keeps it to one run.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((ReelyApp_GeneratedInjector) generatedComponent()).injectReelyApp(UnsafeCasts.<ReelyApp>unsafeCast(this));
    }
  }
}
