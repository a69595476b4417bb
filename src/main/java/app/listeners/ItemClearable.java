package app.listeners;

/**
 * Told when a dragged row is dropped.
 */
public interface ItemClearable {
    /**
     * ItemMoveCallback calls this after a drop, only on holders that implement it.
     */
    void clearView();
}
