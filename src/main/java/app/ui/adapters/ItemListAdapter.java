/*
 * Shows a list of HistoryItem entries as labelled rows, each with a delete icon. Tapping the row
 * passes its label to the ItemActionListener. Tapping the icon removes the entry from the
 * in-memory list, deletes it from MessageDatabase by id and animates the row away. Both handlers
 * look the item up by its current adapter position rather than the one it had at bind time.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ItemActionListener;

import java.util.List;

import app.database.MessageDatabase;

import model.HistoryItem;

import com.unseen.messenger.R;

public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list reference, not a copy, so deletions here also shrink the caller's list.
     */
    private List<HistoryItem> items;

    private Context context;
    private ItemActionListener listener;

    public ItemListAdapter(Context context, List<HistoryItem> items, ItemActionListener listener) {

        this.context = context;
        this.items = items;
        this.listener = listener;

    }

    @Override
    public ItemListAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_list_row, parent, false);
        return new ItemListAdapter.ItemViewHolder(view);

    }

    @Override
    public int getItemCount() {

        return items.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        bindItem(itemViewHolder, position);

    }


    public void bindItem(ItemViewHolder holder, int position) {

        HistoryItem historyItem = items.get(position);
        holder.label.setText(historyItem.getLabel());
        // Listeners are rebound on every bind and capture the holder, not position. After a delete
        // shifts later rows up, a position captured at bind would point at the wrong item, while
        // getAdapterPosition reports the current one.
        holder.icon.setOnClickListener((View v) -> onDeleteClicked(holder, v));
        holder.container.setOnClickListener((View v) -> onItemSelected(holder, v));

    }

    /**
     * The item is removed from the list before the database delete and before notifyItemRemoved is called with its
     * old position. This keeps the adapter's size in step with the list.
     */
    private void onDeleteClicked(ItemViewHolder holder, View v) {

        int position = holder.getAdapterPosition();
        // A row already being removed has no position; its tap is ignored.
        if (position == RecyclerView.NO_POSITION) return;
        // The id is read before the removal because the same index refers to the next item
        // afterwards.
        int id = items.get(position).getId();
        items.remove(position);

        MessageDatabase.getInstance(context).deleteHistoryById(id);
        // Only the removed row is notified, so just that row animates out and the rows below shift
        // up by one.
        notifyItemRemoved(position);

    }

    private void onItemSelected(ItemViewHolder holder, View v) {

        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        String label = items.get(position).getLabel();
        listener.onHistoryItemSelected(label);

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView label;
        AppCompatImageView icon;

        ItemViewHolder(@NonNull View itemView) {

            super(itemView);
            container = itemView.findViewById(R.id.item_container);
            label = itemView.findViewById(R.id.item_text_view);
            icon = itemView.findViewById(R.id.item_icon);

        }

    }
}
