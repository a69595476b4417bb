package constants;

/**
 * Names the backup service shares with the backup screen.
 */
public final class AppConstants {
    /** The app's folder on the primary storage, relative to its root. */
    public static final String USM_FOLDER_RELATIVE_PATH = "Unseen Messenger";
    /** The backup's result when there is no message to back up. */
    public static final String NO_MESSAGES_RESULT = "No messages to back up";

    /**
     * Private: the class holds only constants and is never created.
     */
    private AppConstants() {
    }
}
