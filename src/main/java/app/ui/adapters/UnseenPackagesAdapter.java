/*
 * Lists per-app summaries of unseen messages, including one entry for all packages, and reports
 * the tapped row to UnseenListener. Binding shows name, preview, subtitle and icon. The
 * all-packages entry gets its own background and no badge; every other entry gets a count badge. A
 * tap stores the row's package key in filter and passes it to the listener with the app name and
 * position. Static accessors give the inner holder access to adapter fields.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.listeners.UnseenListener;

import model.AppSummary;

import java.util.List;

import app.common.CommonUtils;

import app.res.ColorRes;
import app.res.IdRes;
import app.res.LayoutRes;

public class UnseenPackagesAdapter extends RecyclerView.Adapter{

    private final Context context;
    private final List items;
    /**
     * Starts as the all-packages key and then holds the key of the last tapped row.
     */
    private String filter;
    private final UnseenListener listener;

    public UnseenPackagesAdapter(Context context, List items, UnseenListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.filter = "unseen_messenger_all_packages";
    }

    public void bindPackage(final UnseenPackageViewHolder holder,int position){
        AppSummary appSummary = (AppSummary)items.get(position);
        holder.appName.setText(appSummary.getAppName());
        // Each "<br>" becomes a space before fromHtml renders the preview.
        holder.description.setText(CommonUtils.fromHtml(appSummary.getLastMessage().replace("<br>"," ")));
        holder.packageName.setText(appSummary.getSubtitle());
        Glide.with(context).load(appSummary.getIcon()).into(holder.icon);

        // Compared with equals on the item's key, so a null key throws NullPointerException here.
        if(appSummary.getPackageKey().equals("unseen_messenger_all_packages")){

            holder.row.setBackgroundColor(ContextCompat.getColor(context,ColorRes.secondaryBackground));
            holder.countBadge.setVisibility(View.GONE);
        }else{
            holder.row.setBackgroundColor(ContextCompat.getColor(context,ColorRes.itemBackground));
            // For example, 120 unseen shows a fixed HTML entity rendered through fromHtml, while 7
            // shows "7".
            if(appSummary.getUnseenCount()>99){
                holder.countBadge.setText(CommonUtils.fromHtml("&#8734;"));
            }else {
                holder.countBadge.setText(appSummary.getUnseenCount()+"");
            }
            // The badge is hidden in one branch and shown in the other, so a recycled row never
            // keeps the last item's badge state.
            holder.countBadge.setVisibility(View.VISIBLE);
        }

    }

    class UnseenPackageViewHolder extends RecyclerView.ViewHolder{

        TextView appName;
        TextView description;
        TextView packageName;
        LinearLayout row;
        TextView countBadge ;
        ImageView icon;

        UnseenPackageViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(IdRes.unseenAppName);
            icon = itemView.findViewById(IdRes.itemIcon);
            description = itemView.findViewById(IdRes.unseenDescription);
            packageName = itemView.findViewById(IdRes.itemTitle);
            countBadge = itemView.findViewById(IdRes.messageCount);
            row = itemView.findViewById(IdRes.itemRow);
            row.setOnClickListener(view -> {

                onRowClick(view);

            });
        }

        private void onRowClick(View v){
            int position = getAdapterPosition();

            // Skips taps when the position is NO_POSITION (-1) or no longer inside the list.
            if(position>=0  && position < getItemsFrom(UnseenPackagesAdapter.this).size()){
                AppSummary appSummary = (AppSummary)getItemsFrom(UnseenPackagesAdapter.this).get(position);
                // filter is updated before the listener runs, so getFilterFrom returns the new
                // key. The first argument passed is always "home".
                setFilterOf(UnseenPackagesAdapter.this,appSummary.getPackageKey());
                getListenerFrom(UnseenPackagesAdapter.this).onPackageSelected("home",
                        getFilterFrom(UnseenPackagesAdapter.this),
                        appSummary.getAppName(),
                        position
                );
            }

        }

    }

    @Override
    public UnseenPackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.unseenPackageItem, parent, false);
        UnseenPackageViewHolder vh = new UnseenPackageViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UnseenPackageViewHolder vh = (UnseenPackageViewHolder)holder;
        bindPackage(vh,position);
    }

    /**
     * Package-level static accessors through which the inner holder reads and writes the adapter's
     * private fields.
     */
    static String getFilterFrom(UnseenPackagesAdapter adapter) {
        return adapter.filter;
    }

    static void setFilterOf(UnseenPackagesAdapter adapter, String str) {
        adapter.filter = str;
    }

    static UnseenListener getListenerFrom(UnseenPackagesAdapter adapter) {
        return adapter.listener;
    }

    static List getItemsFrom(UnseenPackagesAdapter adapter) {
        return adapter.items;
    }
}
