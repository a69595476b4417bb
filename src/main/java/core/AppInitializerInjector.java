package core;

import applogic.code.AppInitializer;

/**
 * Injects the application's members; the singleton component implements it.
 */
public interface AppInitializerInjector {
    /**
     * Called with the application itself, filling its injected fields.
     */
    void injectAppInitializer(AppInitializer application);
}
