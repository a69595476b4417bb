/*
 * Shows a list of apps, lets the user pick some of them, and saves the picks as a JSON string
 * through CommonUtils.saveSelectedApps. A background task builds the list in a fixed order: the
 * stored chosen apps first, then supported messengers not yet in that list, then other launchable
 * installed apps sorted by label. It then creates the adapter that the UI thread attaches. A
 * shimmer placeholder covers the loading phase. The select-all menu item and the continue button
 * only appear once the list is shown. The "sender" extra decides whether saving closes the screen
 * or moves on to HomeActivity.
 */
package applogic.code.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.adapters.ChosenAppsAdapter;
import applogic.code.touch.ItemMoveCallback;
import model.AppInfo;
import app.common.CommonUtils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.unseen.messenger.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class BlacklistAppsUi extends AppCompatActivity {


    RelativeLayout rootLayout;
    AnimatedRecyclerView recyclerView;
    ChosenAppsAdapter adapter;
    /**
     * Ordered list shared by loadApps, the adapter and setAllSelected, so changing a selection
     * flag here changes what the adapter shows after a notify.
     */
    ArrayList<AppInfo> apps;

    Button continueButton;

    ShimmerFrameLayout shimmerContainer;
    TextView draggingDescription;

    /**
     * Only the exact value "settings" takes the settings path; null or any other value takes the
     * first-configuration path for the title, back arrow, button label and post-save step.
     */
    String sender;
    String screenName = "Choose Apps UI";


    Context context;
    Activity activity;

    /**
     * Stays false while loading so the select-all item is hidden until apps and adapter exist;
     * setAllSelected would otherwise run on a null list.
     */
    private boolean selectionMode = false;
    /**
     * Changed only by toggleSelectAll, not by ticking items one by one, so the menu icon can
     * disagree with the real selection after manual changes.
     */
    private boolean allSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_applications);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        context = getApplicationContext();
        activity = this;

        rootLayout = findViewById(R.id.root_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        recyclerView = findViewById(R.id.select_apps_recycler_view);
        shimmerContainer = findViewById(R.id.choose_apps_shimmer_view_container);
        draggingDescription = findViewById(R.id.dragging_description);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        continueButton = findViewById(R.id.button_selected_apps);
        // Hidden because the click handler reads adapter, which stays null until the background
        // load finishes.
        continueButton.setVisibility(View.GONE);

        sender = getIntent().getStringExtra("sender");

        if(sender != null && sender.equals("settings")){
            getSupportActionBar().setTitle(CommonUtils.createTypefaceSpannable(context.getResources().getString(R.string.choose_applications_from_settings), context));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            continueButton.setText(context.getResources().getString(R.string.update));

        } else{
            getSupportActionBar().setTitle(CommonUtils.createTypefaceSpannable(context.getResources().getString(R.string.choose_applications_from_configuration), context));
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            continueButton.setText(context.getResources().getString(R.string.permission_enabled_continue));
        }

        // The light status bar flag needs API 23 or later; it turns status bar icons dark so they
        // stay readable on the white bar set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootLayout.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootLayout.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        continueButton.setOnClickListener(view -> {

            // An empty array means nothing is ticked, so the handler warns, logs and returns
            // without saving or leaving the screen.
            JSONArray selectedApps = adapter.getSelectedAppsJson();

            if (selectedApps.length() == 0) {
                CommonUtils.showToast(context,context.getResources().getString(R.string.select_atleast_one_app));
                CommonUtils.logEvent(screenName, "Warning", "No Apps Selected");
                return;
            }

            CommonUtils.saveSelectedApps(context,selectedApps.toString());


            // When opened from settings the screen just closes with a toast. On first
            // configuration it moves on to HomeActivity instead.
            if(sender != null && sender.equals("settings")){
                CommonUtils.showToast(context,context.getResources().getString(R.string.chosen_apps_list_updated));
            } else {
                Intent i= new Intent(activity, HomeActivity.class);
                startActivity(i);
            }

            // This is set in both branches so HomeActivity reloads the saved list the next time it
            // shows.
            HomeActivity.refreshRequired = true;
            CommonUtils.logEvent(screenName, "Event", "Apps List Updated");
            finish();
        });


        // loadApps runs on a worker thread, while onPreExecute and onPostExecute run on the UI
        // thread before and after it.
        LoadAppsTask loadAppsTask = new LoadAppsTask(activity, context);
        loadAppsTask.execute();

        CommonUtils.logEvent(screenName, "Visit", "Choose Apps Screen");

    }

    /**
     * Inner class, so it reaches the activity's adapter, recyclerView and continueButton directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        Activity activity;
        Context context;

        LoadAppsTask(Activity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

            BlacklistAppsUi.this.showLoading();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // Every step below needs the adapter that doInBackground just built, which is why they
            // run here and not in onCreate.
            BlacklistAppsUi.this.showAppList();

            // The adapter fills both constructor arguments of ItemMoveCallback, and the helper
            // adds drag handling to the list.
            ItemMoveCallback callback = new ItemMoveCallback(adapter, adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);

            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            continueButton.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadApps(activity, context);
            return null;
        }
    }

    /**
     * Worked example: stored [A, B], supported [B, C] gives [A, B, C]; launchable installed apps
     * A, D, E then add D and E, sorted, giving [A, B, C, D, E].
     */
    private void loadApps(Activity activity, Context context) {

        ArrayList<AppInfo> appsList = new ArrayList<>();

        apps = CommonUtils.getChosenApps(context);


        // if the stored list does not contain an item of the other list, add it to the stored list

        ArrayList<AppInfo> restOfApps = CommonUtils.getSupportedMessengers(context);
        for(int i = 0; i<restOfApps.size(); i++) {
            AppInfo filterItem = restOfApps.get(i);
            // containsApp matches on package name, so a supported messenger already stored keeps
            // its stored entry and position.
            if (!CommonUtils.containsApp(apps, filterItem.getPackageName())) {
                apps.add(filterItem);
            }
        }


        PackageManager packageManager = activity.getPackageManager();

        // Lists every installed package; the launch-intent check below keeps only apps that have a
        // launcher entry.
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {

            // An exception for one package skips only that package, and the loop goes on with the
            // rest.
            try {
                if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null) {

                    // Skips packages already placed by the stored or supported lists, so no
                    // package appears twice.
                    if (!CommonUtils.containsApp(apps, packageInfo.packageName)) {
                        appsList.add(new AppInfo(
                                packageInfo.loadLabel(packageManager).toString(),
                                packageInfo.packageName,
                                CommonUtils.getAppIcon(packageInfo.packageName,context),
                                false,
                                CommonUtils.isSupportedAppInstalled(context,packageInfo.packageName)
                        ));
                    }

                }
            } catch (Exception e) {


            }
        }

        // Uses String.compareTo, which is case-sensitive: a label starting with an uppercase
        // letter sorts before any label starting with a lowercase letter.
        Collections.sort(appsList, (o1, o2) -> o1.getName().compareTo(o2.getName()));

        apps.addAll(appsList);

        // Built on the worker thread but attached only in onPostExecute on the UI thread.
        adapter = new ChosenAppsAdapter(context, apps);
    }

    /**
     * Clearing selectionMode before invalidateOptionsMenu hides the select-all item while the list
     * is being built.
     */
    private void showLoading(){
        selectionMode = false;
        invalidateOptionsMenu();
        shimmerContainer.startShimmer();
        shimmerContainer.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }
    /**
     * Setting selectionMode and then invalidating makes onCreateOptionsMenu run again with the
     * item visible.
     */
    private void showAppList(){
        selectionMode = true;
        invalidateOptionsMenu();
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.VISIBLE);
    }
    /**
     * Runs again after every invalidateOptionsMenu, so the item's visibility, icon and title
     * always follow the current selectionMode and allSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pick_apps, menu);

        MenuItem menuItem = menu.findItem(R.id.action_selection);
        menuItem.setVisible(selectionMode);
        if (allSelected) {
            menuItem.setIcon(R.drawable.ic_unselect_all);
            menuItem.setTitle(context.getResources().getString(R.string.deselect_all));
        } else {
            menuItem.setIcon(R.drawable.ic_select_all);
            menuItem.setTitle(context.getResources().getString(R.string.select_all));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item id, even ones neither case handles.
        switch (item.getItemId()) {
            case R.id.action_selection:
                toggleSelectAll();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }

    /**
     * Overwrites the flag on every entry, including ones the user ticked by hand, then redraws the
     * whole list.
     */
    private void setAllSelected(boolean allSelected) {
        int len = apps.size();

        for (int i = 0; i < len; ++i) {
            apps.get(i).setSelected(allSelected);
        }

        adapter.notifyDataSetChanged();

        this.allSelected = allSelected;
    }

    /**
     * Example: with allSelected false, one tap selects every app and invalidates the menu so it
     * shows the deselect-all icon and title; the next tap reverses both.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;
        setAllSelected(allSelected);
        invalidateOptionsMenu();
    }
}
