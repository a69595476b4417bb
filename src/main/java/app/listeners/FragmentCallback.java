package app.listeners;

/**
 * Told when the ad consent is settled and ads may load.
 */
public interface FragmentCallback {
    /**
     * HomeActivity answers this by setting up its banner ad and placeholder.
     */
    void loadAds();
}
