/*
 * Shows MediaItem rows in a RecyclerView and forwards taps to an ItemListener. onCreateViewHolder
 * inflates the row layout, and the ViewHolder looks up its child views once. onBindViewHolder then
 * passes each holder to bind, which fills the texts, loads the image with Glide and installs click
 * handlers. The context, item list and listener are given once at construction and shared by every
 * bind. getItemCount reports the list size, which bounds the positions bind receives.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.listener.ItemListener;
import app.model.MediaItem;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;

public class ItemAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * A raw List that must hold only MediaItem objects, because bind and the click handlers cast
     * each element and would throw ClassCastException otherwise.
     */
    private List items;
    private ItemListener listener;

    public ItemAdapter(Context context, List items, ItemListener listener) {
        this.context = context;
        // The caller's list is stored as passed, so later outside changes to it must be followed
        // by an adapter notify call before the next layout.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself; attaching it here
        // would give the view a parent too early.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutResources.listItem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        bind((ViewHolder) holder, position);
    }

    public void bind(ViewHolder vh, final int position) {

        MediaItem item = (MediaItem) items.get(position);

        Glide.with(context)
                .load(((MediaItem) items.get(position)).getImageUrl())
                .into(vh.image);

        vh.titleView.setText(item.getTitle());
        vh.authorView.setText(item.getAuthor());
        vh.durationView.setText(item.getDuration());
        // Appends a space and the suffix string resource to the count, so a count of 12 shows as
        // "12 " followed by the suffix.
        vh.countView.setText(item.getCount() + " " + context.getResources().getString(StringResources.countSuffix));
        vh.extraView.setText(item.getExtra());
        vh.actionButton.setText(item.getActionText());

        // Holders are recycled, so each bind replaces the previous row's listeners with new ones.
        vh.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position through vh.getAdapterPosition() at click time rather than the
                // bound position, since rows can move after binding; a row being removed has none.
                if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onItemClick((MediaItem) items.get(vh.getAdapterPosition()));
            }
        });

        // The button triggers the same onItemClick callback as tapping the card.
        vh.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onItemClick((MediaItem) items.get(vh.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's child views at creation so that bind does not repeat findViewById on every
     * rebind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        CardView card;
        ImageView image;
        AppCompatTextView titleView, authorView,
                durationView, countView, extraView;
        AppCompatButton actionButton;

        ViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(IdResources.itemRoot);
            card = itemView.findViewById(IdResources.itemCard);

            image = itemView.findViewById(IdResources.itemImage);

            titleView = itemView.findViewById(IdResources.itemTitle);
            authorView = itemView.findViewById(IdResources.itemAuthor);
            durationView = itemView.findViewById(IdResources.itemDuration);
            countView = itemView.findViewById(IdResources.itemCount);
            extraView = itemView.findViewById(IdResources.itemExtra);

            actionButton = itemView.findViewById(IdResources.itemAction);
        }
    }
}
