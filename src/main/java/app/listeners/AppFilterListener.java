package app.listeners;

/**
 * Told when an app is unticked in the search filter.
 */
public interface AppFilterListener {
    /**
     * Carries no argument, so which app was unticked is not passed along.
     */
    void onAppDeselected();
}
