/*
 * Lists backup files as radio buttons with only one checked at a time. The checked position is
 * kept in the adapter, and each bind checks only the row at that position. A click stores the new
 * position, passes that file's path to the listener, and rebinds every row so the previous choice
 * clears.
 */
package n2;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * The backup files, one of which can be picked; the pick is told to the listener.
 */
public class BackupFilesAdapter extends RecyclerView.Adapter<BackupFilesAdapter.BackupFileViewHolder> {
    private final Context context;
    private final List<BackupFileModel> files;
    private final BackupFileListener listener;
    /**
     * NO_POSITION matches no row, so nothing is checked until the first click.
     */
    private int selected = RecyclerView.NO_POSITION;

    public BackupFilesAdapter(Context context, List<BackupFileModel> files, BackupFileListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public BackupFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackupFileViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.backup_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BackupFileViewHolder holder, int position) {
        BackupFileModel file = files.get(position);
        // The size must be a decimal byte count, or parseLong throws. For example, "2048" is shown
        // in a short unit such as kB after the date.
        holder.name.setText(file.getDate() + " (" + Formatter.formatShortFileSize(context, Long.parseLong(file.getSize())) + ")");
        holder.name.setChecked(position == selected);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    class BackupFileViewHolder extends RecyclerView.ViewHolder {
        final RadioButton name;

        BackupFileViewHolder(View view) {
            super(view);
            name = view.findViewById(IdRes.backup_file_name);
            name.setOnClickListener(v -> {
                selected = getAdapterPosition();
                listener.onBackupPathSelected(files.get(selected).getPath());
                // A full rebind rather than a single item change, because the previously checked
                // row must be unchecked as well.
                notifyDataSetChanged();
            });
        }
    }
}
