package app.listeners;

/**
 * Told which settings tile was tapped, by its type.
 */
public interface RowClickListener {
    /**
     * The tile is identified by an int type, not by its position.
     */
    void onRowSelected(int type);
}
