/*
 * Shows apps with checkboxes for choosing a filter, keeping the choice on the AppInfo objects of
 * the list passed in. A row tap flips the flag and rebinds the row; going from selected to
 * unselected also notifies AppFilterListener. selectAll and setAppChecked change the flags from
 * outside the list. buildSelectionQuery turns the current selections into a placeholder string and
 * a matching argument array for a BlacklistQuery.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import app.listeners.AppFilterListener;

import model.AppInfo;
import model.BlacklistQuery;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.res.IdRes;
import app.res.LayoutRes;

public class FilterAppsAdapter extends RecyclerView.Adapter {

    private Context context;
    private String title = "Filter Apps";
    private List<AppInfo> apps;
    private AppFilterListener listener;


    public FilterAppsAdapter(Context context, List<AppInfo> apps, AppFilterListener listener) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
    }


    /**
     * Collects selected apps in list order, then builds one "?" per app with matching arguments.
     * For example, selected packages a, b and c give "?,?,?" with {"a","b","c"}. With none
     * selected, the result is "" with an empty array.
     */
    public BlacklistQuery buildSelectionQuery(){
        int size = apps.size();
        ArrayList<AppInfo> appInfos = new ArrayList<>();
        for(int i=0;i<size;i++){
            AppInfo appInfo = apps.get(i);
            if(appInfo.isSelected()) appInfos.add(appInfo);
        }
        int selectedCount = appInfos.size();
        StringBuilder selection = new StringBuilder();
        String[] selectionArgs = new String[selectedCount];

        for (int i=0;i<selectedCount;i++){
            selectionArgs[i] = appInfos.get(i).getPackageName();
            selection.append("?");
            if(i!=selectedCount-1) selection.append(",");
        }
        return new BlacklistQuery(selection.toString(),selectionArgs);
    }


    /**
     * Returns the live list, not a copy, so callers change the same objects this adapter binds.
     */
    public List<AppInfo> getApps() {
        return apps;
    }

    class FilterAppViewHolder extends RecyclerView.ViewHolder{

        private AppCompatCheckBox checkBox;
        private TextView nameView;
        private ImageView icon;
        private RelativeLayout container;

        FilterAppViewHolder(View itemView) {
            super(itemView);
            checkBox =  itemView.findViewById(IdRes.filterAppCheckbox);
            // The checkbox ignores taps, so the row container gets them and the box only mirrors
            // isSelected.
            checkBox.setClickable(false);
            nameView = itemView.findViewById(IdRes.filterAppName);
            icon = itemView.findViewById(IdRes.filterAppIcon);
            container = itemView.findViewById(IdRes.filterAppRow);
        }
    }

    public void bindApp(final  FilterAppViewHolder holder,int position){
        final AppInfo appInfo = apps.get(position);
        holder.nameView.setText(appInfo.getName());
        // bind icon
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(appInfo.getIcon())
                .apply(requestOptions)
                .into(holder.icon);

        // set checkbox

        if(appInfo.isSelected()){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        // Set again on each bind. It reads the position at click time, so it acts on the row's
        // current item.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                AppInfo info = apps.get(position);
                boolean isSelected = info.isSelected();

                // The listener hears only a change from selected to unselected, and is called
                // before the flag is cleared. Selecting an app calls nothing.
                if(isSelected) listener.onAppDeselected();
                info.setSelected(!isSelected);
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public FilterAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.filterAppItem, parent, false);
        FilterAppViewHolder vh = new FilterAppViewHolder(v);
        return vh;
    }

    /**
     * Sets every app to the same value and rebinds each row one by one.
     */
    public void selectAll(boolean selectAllApps){
        for(int i=0;i<getApps().size();i++){
            getApps().get(i).setSelected(selectAllApps);
            notifyItemChanged(i);
        }
    }

    /**
     * Changes only the first app whose package name matches. If none matches, nothing happens.
     */
    public void setAppChecked(boolean appChecked,String packageName){
        for(int i=0;i<getApps().size();i++){
            AppInfo appInfo = getApps().get(i);
            if(appInfo.getPackageName().equals(packageName)){
                appInfo.setSelected(appChecked);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterAppViewHolder vh = (FilterAppViewHolder)holder;
        bindApp(vh,position);
    }
}
