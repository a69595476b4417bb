package app.listeners;

/**
 * Told which message row was tapped.
 */
public interface ItemClickListener {
    /**
     * Receives the row's position in the list, not the message itself.
     */
    void onItemClicked(int position);
}
