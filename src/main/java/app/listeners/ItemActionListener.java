package app.listeners;

/**
 * Told which search history keyword was tapped.
 */
public interface ItemActionListener {
    /**
     * Receives the keyword text itself, not its position in the history list.
     */
    void onHistoryItemSelected(String keyword);
}
