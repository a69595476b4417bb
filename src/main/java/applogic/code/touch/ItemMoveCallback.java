/*
 * ItemTouchHelper asks getMovementFlags which moves are allowed. Each time a dragged row passes a
 * neighbour it calls onMove, which hands both adapter positions to touchAdapter. On drop it calls
 * clearView.
 */
package applogic.code.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ItemClearable;
import app.listeners.ItemTouchAdapter;

/**
 * Lets a list's rows be reordered by dragging them up or down; a dropped row is redrawn.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    private final ItemTouchAdapter touchAdapter;
    private final RecyclerView.Adapter<?> adapter;

    public ItemMoveCallback(ItemTouchAdapter touchAdapter, RecyclerView.Adapter<?> adapter) {
        this.touchAdapter = touchAdapter;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so rows can only be dragged up or down, never swiped away.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        touchAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper that the move took place, so the next step of the
        // drag is measured from the target's position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemClearable)
            ((ItemClearable) viewHolder).clearView();
        adapter.notifyItemChanged(viewHolder.getAdapterPosition());
    }
}
