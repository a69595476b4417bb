package applogic.code.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applogic.code.adapters.ChosenAppsAdapter;
import applogic.code.ads.AdChoiceHelper;
import applogic.code.custom.dialog.ButtonAlignment;
import applogic.code.custom.dialog.CustomDialog;
import applogic.code.custom.dialog.DialogAlignment;
import applogic.code.database.HistoryDatabase;
import applogic.code.listeners.HomeListener;
import applogic.code.listeners.SelectAllListener;
import applogic.code.models.AppFilterItem;
import applogic.code.models.AppItem;
import applogic.code.utils.AppHelper;
import applogic.code.ui.fragments.ContactSearchFragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.unseen.messenger.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeUI extends AppCompatActivity implements HomeListener, SelectAllListener {

    public static boolean refreshPending = false;
    Activity activity;
    Context context;
    Resources resources;
    Toolbar toolbar;
    CoordinatorLayout rootLayout;
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBarLayout;
    Fragment currentFragment;
    RecyclerView selectedAppsRecyclerView;
    String allMessagesTitle;
    String senderPackageName;
    String senderAppName;
    LinearLayoutManager layoutManager;
    private ShimmerFrameLayout shimmerLoader;
    ChosenAppsAdapter adapter;
    int scrollPosition = 0;
    AdView bannerAd;
    AdChoiceHelper adController;
    boolean isPremium = false;
    String tag = HomeUI.class.getSimpleName();
    List<AppItem> appList = new ArrayList<>();
    private AppsLoadTask loadTask;

    /**
     * Cancels a load that is still pending or running so two tasks never fill the shared appList
     * at once; a finished task is left alone.
     */
    private void cancelLoadTask() {
        if (loadTask != null) {
            AsyncTask.Status status = loadTask.getStatus();
            if (status.equals(AsyncTask.Status.PENDING) || loadTask.getStatus().equals(AsyncTask.Status.RUNNING))
                loadTask.cancel(true);
        }
    }

    /**
     * Without notification access this screen has nothing to show, so it hands off to the
     * permission screen and closes itself instead of staying behind it on the back stack.
     */
    private void checkNotificationPermission() {
        if (!AppHelper.hasNotificationAccess(context)) {
            startActivity(new Intent(context, NotificationPermissionUI.class));
            finish();
            AppHelper.logEvent(tag, "Event", "Requesting Notification Access Permission");
        }
    }

    private void showClearChatDialog() {

        CustomDialog builder = new CustomDialog(this);

        builder.setIcon(b.a.k.a.a_2.d(context, R.drawable.ic_trash));
        builder.setTitle(resources.getString(R.string.are_you_sure));
        builder.setDescription(resources.getString(R.string.clear_chat_description, senderAppName));

        builder.setPositiveText(resources.getString(R.string.delete));
        builder.setPositiveTextColor(R.color.colorPrimaryDark);

        // Deleting the chosen app's messages reloads the fragment for that same app, so the list
        // shows the now empty history instead of stale rows.
        builder.setOnPositiveClicked((view, dialog) -> {
                    HistoryDatabase historyDatabase = HistoryDatabase.getInstance(context);
                    historyDatabase.deleteAppMessages(senderPackageName);
                    // The database handle is closed right after the single delete; a later use
                    // must call getInstance again.
                    historyDatabase.close();
                    openFragment("home", senderPackageName, senderAppName);
                    dialog.dismiss();
                    AppHelper.logEvent(tag, "Event", senderAppName + " Deleted");
                }
        );

        builder.setNegativeText(resources.getString(R.string.cancel));
        builder.setNegativeTextColor(R.color.colorMaterialBlack);

        builder.setOnNegativeClicked((view, dialog) -> dialog.dismiss());
        builder.setTitleAlignment(DialogAlignment.CENTER);
        builder.setDescriptionAlignment(DialogAlignment.CENTER);
        builder.setCancelable(true);
        builder.setButtonsAlignment(ButtonAlignment.CENTER);
        builder.show();
    }

    @Override
    public void setupViews() {
        setupBannerAd();
        setupPlaceholder();
    }

    /**
     * The banner stays hidden until the load callback k runs; only then is bottom padding added to
     * the frame, so content is not covered by an ad that never arrived.
     */
    private void setupBannerAd() {
        bannerAd = findViewById(R.id.bannerAd);
        bannerAd.b(adController.getAdRequest());
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void f() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void j() {

            }

            @Override
            public void k() {
                FrameLayout contentLayout = findViewById(R.id.frame);
                // The padding equals the banner height for this activity, which keeps the last
                // fragment row above the ad.
                contentLayout.setPadding(0, 0, 0, AdSize.m.b(activity));
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void l() {

            }
        });
    }

    /**
     * Inner class that reads and writes the activity's fields directly; the listener is held
     * weakly, but the task still reaches the activity through the outer reference.
     */
    @SuppressLint("StaticFieldLeak")
    private class AppsLoadTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<HomeListener> listenerRef;

        AppsLoadTask(Context context, HomeListener listener) {
            // The weak reference to the context is created and dropped at once; doInBackground
            // uses the activity's application context field instead.
            new WeakReference<>(context);
            listenerRef = new WeakReference<>(listener);
        }

        /**
         * Runs off the main thread and rebuilds appList in place; the adapter already holds this
         * same list, so nothing may touch the adapter until onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            AppHelper.log("Getting Chosen Apps");
            appList.clear();
            ArrayList<AppFilterItem> appFilterList = AppHelper.getChosenApps(context);
            AppHelper.log("Chosen Apps Retried");
            // The first entry is always the synthetic "all messages" item whose package key is
            // unseen_messenger_all_packages, so position 0 means every app.
            AppItem appItem = new AppItem(allMessagesTitle, "unseen_messenger_all_packages", ContextCompat.getDrawable(context, R.mipmap.ic_launcher_round));
            appList.add(appItem);
            // With no chosen apps the list holds only the "all messages" item.
            for (int i = 0; i < appFilterList.size(); i++) {
                String appPackage = appFilterList.get(i).getPackageName();
                appItem = new AppItem(appFilterList.get(i).getAppName(), appPackage, AppHelper.getAppIcon(appPackage, context));
                appList.add(appItem);
            }
            return null;
        }

        /**
         * Runs on the main thread before the background work, so the adapter is attached to the
         * still empty list while the shimmer is showing.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppHelper.log("RecyclerView is setting up");
            showShimmer();
            adapter = new ChosenAppsAdapter(context, appList, listenerRef.get());
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            selectedAppsRecyclerView.setLayoutManager(layoutManager);
            selectedAppsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            selectedAppsRecyclerView.setAdapter(adapter);
        }

        /**
         * Back on the main thread: the adapter is told to refresh, the list is scrolled to the
         * start, and the "all messages" fragment is opened, matching the reset sender fields.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            adapter.i();
            selectedAppsRecyclerView.r1(0);
            AppHelper.log("Chosen Apps Shown in UI");
            hideShimmer();
            openFragment("home", "unseen_messenger_all_packages", allMessagesTitle);
        }
    }

    private void setupPlaceholder() {

    }

    /**
     * Replaces whatever is in the frame with a new ContactSearchFragment, so only one fragment is
     * held at a time; the bundle keys are what that fragment reads.
     */
    private void openFragment(String sender, String packageName, String appName) {
        AppHelper.log("loading Required Fragment");
        Bundle bundle = new Bundle();
        bundle.putString("sender", sender);
        // This opening is never a sender search; the flag is always false here.
        bundle.putBoolean("is_sender_search", false);
        bundle.putString("sender_package_name", packageName);
        bundle.putString("sender_app_name", appName);
        currentFragment = new ContactSearchFragment();
        currentFragment.p1(bundle);
        FragmentTransaction transaction = y().a();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.h(R.id.frame, currentFragment);
        transaction.e();
        AppHelper.logEvent(tag, "Event", appName);
        AppHelper.log("Fragment Loaded");
    }

    private void openSearch() {
        Intent intent = new Intent(activity, SearchUI.class);
        Bundle bundle = new Bundle();
        bundle.putString("sender", "home");
        bundle.putString("sender_package_name", senderPackageName);
        intent.putExtra("bundle_transfer", bundle);
        startActivity(intent);
    }

    private void showShimmer() {
        shimmerLoader.c();
        shimmerLoader.setVisibility(View.VISIBLE);
    }

    private void loadChosenApps() {
        cancelLoadTask();
        loadTask = new AppsLoadTask(context, this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void hideShimmer() {
        shimmerLoader.d();
        shimmerLoader.setVisibility(View.GONE);
    }

    /**
     * With three cases the subtitle reads, for example, "1 message" for a count of 1 and "5
     * messages" for 5, while 0 uses the no-message text.
     */
    public void updateToolbar(String appName, String packageName, long unseenMessageCount) {
        toolbar.setTitle(appName);
        String s = "";
        if (unseenMessageCount == 0)
            s = context.getResources().getString(R.string.no_message_for_app_count) + " " + context.getResources().getString(R.string.messages);
        else if (unseenMessageCount == 1)
            s = unseenMessageCount + " " + context.getResources().getString(R.string.single_message);
        else
            s = unseenMessageCount + " " + context.getResources().getString(R.string.messages);
        toolbar.setSubtitle(AppHelper.formatText(s, context));
        // Scrolls to the chosen item first so the visible range read next is centred on it.
        selectedAppsRecyclerView.r1(scrollPosition);
        // Scroll one item further so the selected app is not left at the edge of the list
        int listHalfWidth = (layoutManager.a2() + layoutManager.d2()) / 2;
        if (scrollPosition > listHalfWidth)
            selectedAppsRecyclerView.r1(scrollPosition + 1);
        else if (scrollPosition < listHalfWidth && scrollPosition > 0)
            selectedAppsRecyclerView.r1(scrollPosition - 1);
    }

    /**
     * Stores the selection before invalidateOptionsMenu so the rebuilt menu sees the new package
     * when deciding which items show.
     */
    @Override
    public void onAppSelected(String sender, String packageName, String appName, int position) {
        senderAppName = appName;
        senderPackageName = packageName;
        scrollPosition = position;
        invalidateOptionsMenu();
        openFragment(sender, packageName, appName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.log("HomeUI Opened");
        setContentView(R.layout.activity_home);
        // The static flag may be set by other screens; clearing it here stops a fresh start from
        // reloading twice.
        refreshPending = false;
        activity = this;
        // The application context is kept for resources and the database; screens started from it,
        // like settings, use it instead of the activity.
        context = getApplicationContext();
        resources = context.getResources();
        toolbar = findViewById(R.id.toolbar);
        rootLayout = findViewById(R.id.root_layout);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        appBarLayout = findViewById(R.id.appbarLayout);
        selectedAppsRecyclerView = findViewById(R.id.selected_apps_home_recycler_view);
        shimmerLoader = findViewById(R.id.shimmer_loader);
        allMessagesTitle = resources.getString(R.string.all_messages);
        AppHelper.log("Changing Statusbar color");
        // The light status bar flag and a white bar need API 23; older versions keep the theme
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootLayout.setSystemUiVisibility(rootLayout.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        AppHelper.log("Statusbar color changed");
        setSupportActionBar(toolbar);
        H().t(true);
        H().x(context.getResources().getString(R.string.all_application_messages));
        collapsingToolbar.setTitleEnabled(false);
        // Starts on the "all messages" entry, which hides the delete action in the menu.
        senderPackageName = "unseen_messenger_all_packages";
        senderAppName = allMessagesTitle;
        isPremium = AppHelper.isPremiumUser(context);
        adController = new AdChoiceHelper(activity, context, this, tag);
        // Premium users never initialise the ad helper, and every ad lifecycle call below checks
        // both flags first.
        if (!isPremium)
            adController.initialize();
        AppHelper.log("Showing stored messages");
        loadChosenApps();
        AppHelper.logEvent(tag, "Visit", "Home Screen");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_ui, menu);
        MenuItem gallery = menu.findItem(R.id.action_media);
        if (AppHelper.supportsMedia(senderPackageName))
            gallery.setVisible(true);
        else
            gallery.setVisible(false);
        MenuItem delete = menu.findItem(R.id.action_delete);
        // Clearing history is only offered for a single app, never for the combined list.
        if (senderPackageName.equals("unseen_messenger_all_packages"))
            delete.setVisible(false);
        else
            delete.setVisible(true);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running load so it does not post results to a destroyed activity.
        cancelLoadTask();
        if (!isPremium) {
            if (adController.isInitialized()) {
                if (bannerAd != null)
                    bannerAd.a();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_search_contacts:
                openSearch();
                AppHelper.logEvent(tag, "Click", "Search");
                break;
            case R.id.action_media:
                startActivity(new Intent(activity, GalleryUI.class).putExtra("gallery_fragment_type", "gallery_fragment_type_images"));
                AppHelper.logEvent(tag, "Click", "Media");
                break;
            case R.id.action_settings:
                startActivity(new Intent(context, SettingsUI.class));
                AppHelper.logEvent(tag, "Click", "Settings");
                break;
            case R.id.action_delete:
                showClearChatDialog();
                AppHelper.logEvent(tag, "Click", "Delete");
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isPremium) {
            if (adController.isInitialized()) {
                if (bannerAd != null)
                    bannerAd.c();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppHelper.log("OnResume Started");
        checkNotificationPermission();
        if (!isPremium) {
            if (adController.isInitialized()) {
                if (bannerAd != null)
                    bannerAd.d();
            }
        }
        // Another screen set refreshPending; the selection resets to "all messages" at position 0
        // and the app list is rebuilt before the menu is redrawn.
        if (refreshPending) {
            scrollPosition = 0;
            refreshPending = false;
            senderPackageName = "unseen_messenger_all_packages";
            senderAppName = allMessagesTitle;
            loadChosenApps();
            invalidateOptionsMenu();
        }
        AppHelper.log("OnResume Ended");
    }
}
