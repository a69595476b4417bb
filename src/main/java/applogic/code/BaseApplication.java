/*
 * Base Application that owns the app-level dependency component and injects the subclass once,
 * before Application.onCreate runs. ApplicationComponentManager builds the component on demand
 * from DaggerAppComponent, with an ApplicationContextModule wrapping this application.
 */
package applogic.code;

import android.app.Application;

import core.AppInitializerInjector;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
  /**
   * The supplier runs when the manager first needs the component, and the module gives the
   * component this application as its context.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(
          new ComponentSupplier() {
            @Override
            public Object get() {
              return DaggerAppComponent.builder()
                  .setModule(new ApplicationContextModule(BaseApplication.this))
                  .build();
            }
          });

  /**
   * Guards injectIfNeeded so a second call does not inject again.
   */
  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  protected void injectIfNeeded() {
    // This is a known unsafe cast, but is safe in the only correct use case:
    // AppInitializer extends BaseApplication
    if (!injected) {
      injected = true;
      ((AppInitializerInjector) generatedComponent()).injectAppInitializer(UnsafeCasts.<AppInitializer>unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection happens before super.onCreate, so injected members are ready by the time subclass
    // startup code runs.
    injectIfNeeded();
    super.onCreate();
  }
}
