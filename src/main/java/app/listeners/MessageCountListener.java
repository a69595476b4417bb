package app.listeners;

/**
 * A screen that shows how many messages its conversation has.
 */
public interface MessageCountListener {
    /**
     * The total arrives as a long, so callers need not narrow it.
     */
    void updateMessageCount(long count);
}
