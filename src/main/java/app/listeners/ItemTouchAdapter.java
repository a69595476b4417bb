package app.listeners;

/**
 * Moves a row when it is dragged over its neighbour.
 */
public interface ItemTouchAdapter {
    /**
     * ItemMoveCallback passes the adapter positions of the dragged row and its target.
     */
    void onItemMove(int fromPosition, int toPosition);
}
