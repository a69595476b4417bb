/*
 * Builds a gallery list that mixes header rows and media cells from one list of GalleryItem.
 * getItemViewType marks headers as type 1 and everything else as type 2. onCreateViewHolder
 * inflates the header layout for 1 and the media layout otherwise, and onBindViewHolder dispatches
 * by holder class. A media cell's look depends on the fragment type string given at construction,
 * not on the item. Tapping a media cell records its position in
 * GalleryFragment.pendingRemovePosition and passes the item path and that type to GalleryCallback.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import applogic.code.custom.GalleryLayoutCell;

import app.gallery.GalleryFragment;

import app.listeners.GalleryCallback;

import model.GalleryItem;

import com.bumptech.glide.Glide;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class GalleryAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Public and read directly by getItemCount and the bind methods, so any change to it needs a
     * matching notify call for RecyclerView to stay in step.
     */
    public List<GalleryItem> items;
    private final GalleryCallback listener;
    private final String type;

    public GalleryAdapter(Context context, List<GalleryItem> items,
                          String galleryFragmentType, GalleryCallback listener) {
        this.context = context;
        this.items = items;
        this.type = galleryFragmentType;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list is treated as a media row (type 2) instead of throwing.
        boolean isHeader = position >= 0 && position < this.items.size() &&
                ((GalleryItem) this.items.get(position)).isHeader();

        return isHeader ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType other than 1 gets the media layout.
        if (viewType != 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.galleryMediaItem, parent, false);
            return new GalleryItemViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.galleryHeaderItem, parent, false);

        return new GalleryHeaderViewHolder(v);
    }

    private void bindMedia(GalleryItem media, final GalleryItemViewHolder holder) {
        // Maps the fragment type string to a branch code. An unrecognised string leaves -1 and
        // falls to the default branch. A null type makes the String switch throw
        // NullPointerException.
        String str = this.type;

        byte b = -1;
        switch (str) {
            case "gallery_fragment_type_gifs":
                b = 0;
                break;
            case "gallery_fragment_type_documents":
                b = 1;
                break;
            case "gallery_fragment_type_audios":
                b = 2;
                break;
            case "gallery_fragment_type_images":
                b = 3;
                break;
            case "gallery_fragment_type_videos":
                b = 4;
                break;
        }
        Drawable drawable;
        // Each branch sets the type icon, thumbnail, cell background and overlay because holders
        // are recycled. Leaving any one out would carry over the last item's state.
        switch (b) {
            // Gifs load the path with a cross-fade into the thumbnail, show the overlay and hide
            // the type icon.
            case 0:
                Glide.with(this.context).load(media.getPath()).centerCrop()
                        .placeholder(ColorRes.secondaryBackground)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);

                holder.typeIcon.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.cell.setBackgroundColor(this.context.getResources().getColor(ColorRes.itemBackground));
                holder.overlay.setVisibility(View.VISIBLE);
                break;
            // Documents load no image. They show a fixed document icon on a file-cell background,
            // with the thumbnail and overlay hidden.
            case 1:
                drawable = this.context.getResources().getDrawable(DrawableRes.documentIcon);
                holder.typeIcon.setBackgroundDrawable(drawable);
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.thumbnail.setVisibility(View.GONE);
                holder.cell.setBackgroundColor(this.context.getResources().getColor(ColorRes.fileCellBackground));
                holder.overlay.setVisibility(View.GONE);
                break;
            // Audio is laid out like documents but with the audio icon.
            case 2:
                drawable = this.context.getResources().getDrawable(DrawableRes.audioIcon);
                holder.typeIcon.setBackgroundDrawable(drawable);
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.thumbnail.setVisibility(View.GONE);
                holder.cell.setBackgroundColor(this.context.getResources().getColor(ColorRes.fileCellBackground));
                holder.overlay.setVisibility(View.GONE);
                break;
            // Images look like gifs but without the overlay.
            case 3:
                Glide.with(this.context).load(media.getPath()).centerCrop()
                        .placeholder(ColorRes.secondaryBackground)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(new RequestOptions()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);

                holder.typeIcon.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.cell.setBackgroundColor(this.context.getResources().getColor(ColorRes.itemBackground));
                holder.overlay.setVisibility(View.GONE);
                break;
            // Videos load a frame from the path into the thumbnail. The second type-icon call ends
            // with the icon hidden, and the overlay shown.
            case 4:
                // fetch video frames
                Glide.with(this.context).load(media.getPath()).centerCrop()
                        .placeholder(ColorRes.secondaryBackground)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);

                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.cell.setBackgroundColor(this.context.getResources().getColor(ColorRes.itemBackground));
                holder.typeIcon.setVisibility(View.GONE);
                holder.overlay.setVisibility(View.VISIBLE);
                break;
            // Any other type is drawn like an image: thumbnail shown, icon and overlay hidden.
            default:
                Glide.with(this.context).load(media.getPath()).centerCrop()
                        .placeholder(ColorRes.secondaryBackground)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);

                holder.typeIcon.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.cell.setBackgroundColor(this.context.getResources().getColor(ColorRes.itemBackground));
                holder.overlay.setVisibility(View.GONE);
                break;
        }


    }

    // apply  caption for media
    private void bindItem(RecyclerView.ViewHolder holder, int position) {

        // The holder and the item are cast without checks; onBindViewHolder only calls this for
        // media holders.
        GalleryItemViewHolder vh = (GalleryItemViewHolder)holder;
        GalleryItem media = (GalleryItem)this.items.get(position);

        // load image and set type icon
        bindMedia(media, vh);

        //apply caption to media items
        vh.caption.setText(media.getCaption());
    }

    // apply title for media
    private void bindHeader(RecyclerView.ViewHolder holder, int position) {
        GalleryHeaderViewHolder vh = (GalleryHeaderViewHolder)holder;
        GalleryItem media = (GalleryItem)this.items.get(position);

        //apply title to header
        vh.title.setText(media.getHeaderTitle());
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch is by holder class, which matches the view types because onCreateViewHolder
        // builds one class per type.
        if (holder instanceof GalleryItemViewHolder) {
            bindItem(holder, position);

        } else if (holder instanceof GalleryHeaderViewHolder) {
            bindHeader(holder, position);
        }
    }


    /**
     * Static because it needs nothing from the adapter, unlike the media holder, which reads
     * items, listener and type.
     */
    private static class GalleryHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        private GalleryHeaderViewHolder(View view) {
            super(view);
            this.title = view.findViewById(IdRes.galleryHeaderTitle);
        }
    }

    private class GalleryItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView caption;
        private final GalleryLayoutCell cell;
        private final AppCompatImageView typeIcon;
        private final RelativeLayout overlay;
        private final ImageView thumbnail;

        private GalleryItemViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(IdRes.galleryThumbnail);
            this.caption = view.findViewById(IdRes.galleryCaption);
            this.typeIcon = view.findViewById(IdRes.galleryTypeIcon);
            this.cell = view.findViewById(IdRes.galleryCell);
            this.overlay = view.findViewById(IdRes.galleryOverlay);
            ((RelativeLayout) view.findViewById(IdRes.itemRow)).setOnClickListener(view1 -> {
                onItemClick(view1);
            });
        }

        private void onItemClick(View view) {
            // The static field is written before the callback, so code run from onMediaSelected
            // already sees the tapped position.
            GalleryFragment.pendingRemovePosition = getAdapterPosition();
            // The position is read again here and is not range-checked before indexing items.
            listener.onMediaSelected(((GalleryItem) items.get(getAdapterPosition())).getPath(), type);
        }
    }
}
