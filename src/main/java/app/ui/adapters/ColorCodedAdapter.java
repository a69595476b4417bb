/*
 * Displays a list of Row items, one inflated row each, with a title, a subtitle and an icon. The
 * background colour of each row depends on the row's type. A tap on a row sends that row's type to
 * the RowClickListener given to the constructor, not its position.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.listeners.RowClickListener;

import model.Row;

import com.unseen.messenger.R;

public class ColorCodedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The same list given to the constructor, read at bind time and again at click time, so
     * changes to it show only after the adapter is notified.
     */
    public List<Row> items;
    private RowClickListener listener;

    public ColorCodedAdapter(Context context, List items, RowClickListener listener) {

        this.context = context;
        this.items = items;
        this.listener = listener;

    }

    @Override
    public ColorCodedAdapter.RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.color_coded_row, parent, false);
        return new ColorCodedAdapter.RowViewHolder(view);

    }

    @Override
    public int getItemCount() {

        return items.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RowViewHolder rowViewHolder = (RowViewHolder) holder;
        bindRow(rowViewHolder, position);

    }

    public void bindRow(RowViewHolder holder, int position) {

        Row row = items.get(position);
        holder.title.setText(row.getTitle());
        holder.subtitle.setText(row.getSubtitle());
        holder.icon.setImageDrawable(row.getIcon());

        // Type 5 gets the dark text colour and every other type gets the primary dark colour. Both
        // branches set a colour so a recycled row never keeps the previous row's background.
        if (row.getType() == 5) {

            holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.texts_color_dark));

        } else {

            holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));

        }

    }

    class RowViewHolder extends RecyclerView.ViewHolder {

        TextView title, subtitle;
        AppCompatImageView icon;
        RelativeLayout container;
        RelativeLayout background;

        RowViewHolder(@NonNull View itemView) {

            super(itemView);

            container = itemView.findViewById(R.id.row_container);
            title = itemView.findViewById(R.id.title_text_view);
            subtitle = itemView.findViewById(R.id.subtitle_text_view);
            icon = itemView.findViewById(R.id.row_icon);
            background = itemView.findViewById(R.id.background_layout);

            // The listener is attached once per holder; the clicked row is looked up from the
            // adapter position at tap time.
            container.setOnClickListener(this::onRowClicked);
        }

        private void onRowClicked(View v) {

            listener.onRowSelected(items.get(getAdapterPosition()).getType());

        }
    }
}
