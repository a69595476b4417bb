/*
 * Shows a list of apps and lets the user mark each one as selected, keeping that state on the
 * AppInfo objects of the list passed in. Binding shows the name, the package name or a
 * not-installed label, the icon, and a check mark with a themed background for selected rows. A
 * tap toggles selection and rebinds the row. Long press and touch-down only record the row
 * position. onItemMove reorders the same list for drag support, and getSelectedAppsJson reads the
 * selections back out as JSON.
 */
package app.ui.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ItemClearable;
import app.listeners.ItemTouchAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import model.AppInfo;

import app.common.CommonUtils;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

public class ChosenAppsAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {


    private Context context;
    private ArrayList<AppInfo> apps;
    /**
     * Resolved once in the constructor, so a theme change after construction is not picked up.
     */
    private TypedValue selectableBackground; // contain current theme back state
    /**
     * Adapter position of the row last touched, clicked or long-pressed. It can be
     * RecyclerView.NO_POSITION (-1) if the holder was not bound to a position at that moment.
     */
    private int selectedIndex;
    private String tag = "Bridge App Chosen";


    public ChosenAppsAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        // The list is kept by reference, so selection flags and swaps made here show up in the
        // caller's list.
        this.apps = apps;

        selectableBackground = new TypedValue();
        // With resolveRefs true, resourceId receives the drawable resource behind the theme's
        // selectableItemBackground; onBindViewHolder applies it to selected rows.
        this.context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                selectableBackground, true);
    }


    /**
     * Returning true consumes the long press, so the row's click listener does not also fire for
     * that gesture.
     */
    private boolean onItemLongClick(RecyclerView.ViewHolder holder, View view) {
        this.selectedIndex = holder.getAdapterPosition();

        return true;
    }


    /**
     * Only ACTION_DOWN records the position. Returning false leaves the event unconsumed, so the
     * row's click and long-click handling still runs.
     */
    private boolean onItemTouch(RecyclerView.ViewHolder holder, View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();

        if (action == MotionEvent.ACTION_DOWN) {

            this.selectedIndex = holder.getAdapterPosition();
        }

        return false;
    }


    /**
     * Installed apps flip between selected and unselected. A not-installed app that is already
     * selected can be cleared. A not-installed, unselected app cannot be selected: the user gets a
     * toast, a warning event is logged, and nothing changes or rebinds.
     */
    private void onItemClick(final ChosenAppViewHolder holder, View view) {
        final int adapterPosition = holder.getAdapterPosition();

        selectedIndex = adapterPosition;

        AppInfo app = this.apps.get(adapterPosition);
        if (!app.isInstalled()) {
            if (!app.isSelected()) {
                CommonUtils.showToast(context,this.context.getResources().getString(StringRes.appNotInstalled));
                CommonUtils.logEvent("Choose Apps UI","Warning","App Not Installed");
                return;
            }
            app.setSelected(false);
        }else if (!app.isSelected()) {

            app.setSelected(true);
        }else{
            app.setSelected(false);
        }
        // Puts the same object back at its position; notifyItemChanged then rebinds the row so the
        // mark and background match the new flag.
        this.apps.set(adapterPosition, app);
        notifyItemChanged(adapterPosition);
    }


    /**
     * Walks the list in its current order, including any drag reordering. Each selected app adds
     * one object with app_name and app_package_name, so with no selections the array is empty. An
     * exception while building one entry drops only that app and the loop goes on.
     */
    public org.json.JSONArray getSelectedAppsJson() {
        org.json.JSONArray array = new org.json.JSONArray();
        Iterator<AppInfo> iterator = this.apps.iterator();

        while (iterator.hasNext()) {
            AppInfo app = iterator.next();
            try {
                if (app.isSelected()) {
                    org.json.JSONObject object = new org.json.JSONObject();
                    object.put("app_name", app.getName());
                    object.put("app_package_name", app.getPackageName());
                    array.put(object);
                }
            } catch (Exception e) {
            }
        }

        return array;
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in the shared list, then reports the move so RecyclerView animates
        // it instead of rebinding everything.
        Collections.swap(this.apps, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }


    @Override
    public int getItemCount() {
        return this.apps.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.chosenAppItem, parent, false);

        return new ChosenAppViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ChosenAppViewHolder viewHolder = (ChosenAppViewHolder) holder;
        final AppInfo app = this.apps.get(position);

        viewHolder.name.setText(app.getName());

        if (app.isInstalled()) {
            viewHolder.packageName.setText(app.getPackageName());
        } else {
            viewHolder.packageName.setText(this.context.getResources().getString(StringRes.appNotInstalledLabel));
        }

        viewHolder.icon.setImageDrawable(app.getIcon());

        // Both branches set the mark and the background because holders are recycled. Otherwise a
        // reused row would keep the previous item's look.
        if (app.isSelected()) {
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
            viewHolder.highlight.setBackgroundResource(this.selectableBackground.resourceId);
        } else {
            viewHolder.selectedMark.setVisibility(View.INVISIBLE);
            viewHolder.highlight.setBackgroundResource(0);
        }

        // Listeners are set again on each bind. They read the holder's adapter position when the
        // event fires, so they follow moves.
        viewHolder.row.setOnLongClickListener(view -> {

            return onItemLongClick(holder, view);
        });

        viewHolder.row.setOnTouchListener((view, motionEvent) -> {
            return onItemTouch(holder, view, motionEvent);
        });

        viewHolder.row.setOnClickListener(view -> {
            onItemClick(viewHolder, view);
        });
    }


    /**
     * clearView is empty, so finishing a drag leaves the row's appearance unchanged.
     */
    private class ChosenAppViewHolder extends RecyclerView.ViewHolder implements ItemClearable {
        ImageView icon;
        TextView name;
        TextView packageName;
        RelativeLayout row;
        AppCompatImageView selectedMark;
        AppCompatImageView badge;
        LinearLayout highlight;


        ChosenAppViewHolder(View itemView) {
            super(itemView);

            this.icon = itemView.findViewById(IdRes.chosenAppIcon);
            this.name = itemView.findViewById(IdRes.chosenAppName);
            this.packageName = itemView.findViewById(IdRes.chosenAppPackage);
            this.row = itemView.findViewById(IdRes.chosenAppRow);
            this.selectedMark = itemView.findViewById(IdRes.chosenAppSelectedMark);
            this.badge = itemView.findViewById(IdRes.chosenAppBadge);
            this.highlight = itemView.findViewById(IdRes.chosenAppHighlight);
        }

        @Override
        public void clearView() {
        }
    }
}
