package app.listeners;

/**
 * Told which app of the home list was tapped.
 */
public interface UnseenListener {
    /**
     * HomeActivity keeps the position to scroll the app strip back to the chosen item.
     */
    void onPackageSelected(String sender, String packageName, String appName, int position);
}
