/*
 * Runs the home screen: a horizontal list of the chosen apps with their unseen-message counts sits
 * above a frame that holds a ContactsFragment for one app or for all apps together. onCreate binds
 * views, sets up the toolbar and the ads helper, then starts AppsLoadTask. That task's
 * onPreExecute attaches an adapter over appList, and its onPostExecute fills that list and opens
 * the all-messages fragment. Selections come back through onPackageSelected, which stores
 * senderPackageName, senderAppName and scrollPosition; the options menu, search and the clear-chat
 * dialog all read those fields. onResume consumes the static refreshRequired flag to reset the
 * selection and reload the list.
 */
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.UnseenPackagesAdapter;
import app.ads.AdsHelper;
import app.dialog.AppDialog;
import app.database.MessageDatabase;
import app.listeners.UnseenListener;
import app.listeners.FragmentCallback;
import model.AppInfo;
import model.AppSummary;
import app.common.CommonUtils;
import app.gallery.ContactsFragment;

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

public class HomeActivity extends AppCompatActivity implements UnseenListener, FragmentCallback {

    /**
     * Public and static so it can be set without a reference to this activity; onResume acts on it
     * once and clears it, and onCreate clears it because a fresh load starts anyway.
     */
    public static boolean refreshRequired = false;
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
    /**
     * Package of the selected app, or the sentinel "unseen_messenger_all_packages" for the
     * combined view; it decides menu visibility, what search receives and what the clear-chat
     * dialog deletes.
     */
    String senderPackageName;
    String senderAppName;
    LinearLayoutManager layoutManager;
    private ShimmerFrameLayout shimmerLoader;
    UnseenPackagesAdapter adapter;
    /**
     * Adapter position of the selected app; updateToolbar scrolls around it, and a refresh resets
     * it to 0, the all-messages entry.
     */
    int scrollPosition = 0;
    AdView bannerAd;
    AdsHelper adController;
    boolean isPremium = false;
    String tag = HomeActivity.class.getSimpleName();
    /**
     * The one list object the adapter displays; loads refill it in place instead of replacing it,
     * so the adapter keeps pointing at current data.
     */
    List<AppSummary> appList = new ArrayList<>();
    /**
     * Newest load task, kept so it can be cancelled when a new load starts or the activity is
     * destroyed.
     */
    private AppsLoadTask loadTask;

    /**
     * Only a PENDING or RUNNING task is cancelled; a FINISHED task has already delivered its
     * result and is left as is. Passing true allows the background thread to be interrupted.
     */
    private void cancelLoadTask() {
        if (loadTask != null) {
            AsyncTask.Status status = loadTask.getStatus();
            if (status.equals(AsyncTask.Status.PENDING) || loadTask.getStatus().equals(AsyncTask.Status.RUNNING))
                loadTask.cancel(true);
        }
    }

    /**
     * Runs from onResume, so access revoked while the app was in the background is also caught;
     * the activity finishes and the permission screen takes over.
     */
    private void checkNotificationPermission() {
        if (!CommonUtils.hasNotificationAccess(context)) {
            startActivity(new Intent(context, NotificationAccessPermissionActivity.class));
            finish();
            CommonUtils.logEvent(tag, "Event", "Requesting Notification Access Permission");
        }
    }

    /**
     * Confirms deleting every stored message of the selected package. It is reached only from the
     * delete item, which onCreateOptionsMenu hides for the all-apps sentinel, so senderPackageName
     * names a single app here.
     */
    private void showClearChatDialog() {

        AppDialog.Builder builder = new AppDialog.Builder(this);

        builder.setIcon(AppCompatResources.getDrawable(context, R.drawable.ic_trash));
        builder.setTitle(resources.getString(R.string.are_you_sure));
        builder.setMessage(resources.getString(R.string.clear_chat_description, senderAppName));

        builder.setPositiveText(resources.getString(R.string.delete));
        builder.setPositiveTextColor(R.color.colorPrimaryDark);

        builder.setPositiveListener((view, dialog) -> {
                    MessageDatabase historyDatabase = MessageDatabase.getInstance(context);
                    historyDatabase.deleteMessagesByPackage(senderPackageName);
                    historyDatabase.close();
                    // The frame gets a newly created fragment for the same package after the
                    // delete, rather than keeping the one that showed the deleted messages.
                    openFragment("home", senderPackageName, senderAppName);
                    dialog.dismiss();
                    CommonUtils.logEvent(tag, "Event", senderAppName + " Deleted");
                }
        );

        builder.setNegativeText(resources.getString(R.string.cancel));
        builder.setNegativeTextColor(R.color.colorMaterialBlack);

        builder.setNegativeListener((view, dialog) -> dialog.dismiss());
        builder.setTitleAlignment(AppDialog.TextAlignment.CENTER);
        builder.setMessageAlignment(AppDialog.TextAlignment.CENTER);
        builder.setCancelable(true);
        builder.setContentGravity(AppDialog.ContentGravity.CENTER);
        builder.show();
    }

    /**
     * FragmentCallback hook that starts the ads; this class never calls it itself, and onCreate
     * only asks adController to check consent for non-premium users.
     */
    @Override
    public void loadAds() {
        setupBannerAd();
        setupPlaceholder();
    }

    /**
     * The banner stays hidden until onAdLoaded runs; only then is bottom padding added to
     * the frame, so content is not covered by an ad that never arrived.
     */
    private void setupBannerAd() {
        bannerAd = findViewById(R.id.bannerAd);
        bannerAd.loadAd(adController.buildAdRequest());
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                FrameLayout contentLayout = findViewById(R.id.frame);
                // Smart banner height depends on the screen, so the padding is computed from the
                // activity when the ad arrives.
                contentLayout.setPadding(0, 0, 0, AdSize.SMART_BANNER.getHeightInPixels(activity));
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    /**
     * Loads the chosen apps and their unseen counts off the main thread. As an inner class it
     * reads the activity's context, allMessagesTitle, appList and views directly; only the
     * listener passed to the adapter goes through a WeakReference.
     */
    @SuppressLint("StaticFieldLeak")
    private class AppsLoadTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<UnseenListener> listenerRef;
        /**
         * Per-task buffer: each new task starts empty, so a reload never appends to an earlier
         * result.
         */
        private final ArrayList<AppSummary> loadedApps = new ArrayList<>();

        AppsLoadTask(Context context, UnseenListener listener) {
            new WeakReference<>(context);
            listenerRef = new WeakReference<>(listener);
        }

        /**
         * Runs off the main thread and builds the task's own list; the adapter holds appList, which
         * onPostExecute refills on the main thread, so a cancelled task never reaches it.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            CommonUtils.logDebug("Getting Chosen Apps");
            ArrayList<AppInfo> appFilterList = CommonUtils.getChosenApps(context);
            CommonUtils.logDebug("Chosen Apps Retried");
            // Index 0 is always the all-messages entry with the sentinel package and the launcher
            // icon, and it gets no count. With two chosen apps the list ends up with three items,
            // the apps following in the order getChosenApps returns them.
            AppSummary appItem = new AppSummary(allMessagesTitle, "unseen_messenger_all_packages", ContextCompat.getDrawable(context, R.mipmap.ic_launcher_round));
            loadedApps.add(appItem);
            for (int i = 0; i < appFilterList.size(); i++) {
                String appPackage = appFilterList.get(i).getPackageName();
                appItem = new AppSummary(appFilterList.get(i).getAppName(), appPackage, CommonUtils.getAppIcon(appPackage, context));
                // Each app's unseen count comes from the database and is narrowed from long to int
                // for the adapter.
                appItem.setMessageCount((int) MessageDatabase.getInstance(context).getUnseenCount(appPackage, context));
                loadedApps.add(appItem);
            }
            return null;
        }

        /**
         * Runs on the main thread before the background work. The new adapter wraps appList, which
         * still holds the previous result (empty on the first load), and the shimmer covers the
         * list until onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtils.logDebug("RecyclerView is setting up");
            showShimmer();
            adapter = new UnseenPackagesAdapter(context, appList, listenerRef.get());
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            selectedAppsRecyclerView.setLayoutManager(layoutManager);
            selectedAppsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            selectedAppsRecyclerView.setAdapter(adapter);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Cleared and refilled in place because the adapter created in onPreExecute holds this
            // same list object.
            appList.clear();
            appList.addAll(loadedApps);
            adapter.notifyDataSetChanged();
            // Every finished load returns to position 0 and shows all messages, matching the
            // all-messages entry at index 0.
            selectedAppsRecyclerView.scrollToPosition(0);
            CommonUtils.logDebug("Chosen Apps Shown in UI");
            hideShimmer();
            openFragment("home", "unseen_messenger_all_packages", allMessagesTitle);
        }
    }

    private void setupPlaceholder() {

    }

    /**
     * Replaces whatever is in the frame with a new ContactsFragment, so only one fragment is
     * held at a time; the bundle keys are what that fragment reads.
     */
    private void openFragment(String sender, String packageName, String appName) {
        CommonUtils.logDebug("loading Required Fragment");
        Bundle bundle = new Bundle();
        bundle.putString("sender", sender);
        bundle.putBoolean("is_sender_search", false);
        bundle.putString("sender_package_name", packageName);
        bundle.putString("sender_app_name", appName);
        currentFragment = new ContactsFragment();
        currentFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.frame, currentFragment);
        // commit() schedules the replace on the main thread rather than running it at once, so
        // currentFragment is already set before the fragment is attached.
        transaction.commit();
        CommonUtils.logEvent(tag, "Event", appName);
        CommonUtils.logDebug("Fragment Loaded");
    }

    private void openSearch() {
        // Hands the current selection to search, and that selection may be the all-apps sentinel;
        // "sender" is set to "home" to identify this screen as the caller.
        Intent intent = new Intent(activity, SearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sender", "home");
        bundle.putString("sender_package_name", senderPackageName);
        intent.putExtra("bundle_transfer", bundle);
        startActivity(intent);
    }

    private void showShimmer() {
        shimmerLoader.startShimmer();
        shimmerLoader.setVisibility(View.VISIBLE);
    }

    private void loadChosenApps() {
        // Cancelling first means only the newest task can fill appList. The thread pool executor
        // runs the task in parallel instead of queuing it behind other AsyncTasks on the default
        // serial executor.
        cancelLoadTask();
        loadTask = new AppsLoadTask(context, this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void hideShimmer() {
        shimmerLoader.stopShimmer();
        shimmerLoader.setVisibility(View.GONE);
    }

    /**
     * Sets the title and subtitle for the given app, then scrolls the list near the selection. The
     * subtitle is the no-message text plus the plural word for 0, "1" plus the singular word for
     * 1, and for example "7" plus the plural word for 7.
     */
    public void updateToolbar(String appName, String packageName, long unseenMessageCount) {
        toolbar.setTitle(appName);
        String subtitle = "";
        if (unseenMessageCount == 0)
            subtitle = context.getResources().getString(R.string.no_message_for_app_count) + " " + context.getResources().getString(R.string.messages);
        else if (unseenMessageCount == 1)
            subtitle = unseenMessageCount + " " + context.getResources().getString(R.string.single_message);
        else
            subtitle = unseenMessageCount + " " + context.getResources().getString(R.string.messages);
        toolbar.setSubtitle(CommonUtils.createTypefaceSpannable(subtitle, context));
        selectedAppsRecyclerView.scrollToPosition(scrollPosition);
        // Scroll one item further so the selected app is not left at the edge of the list
        int middlePosition = (layoutManager.findFirstVisibleItemPosition() + layoutManager.findLastVisibleItemPosition()) / 2;
        // Example: with positions 0 to 6 visible the middle is 3, so selection 5 scrolls to 6,
        // selection 1 scrolls to 0 and selection 3 stays; the scrollPosition > 0 check keeps
        // position 0 from scrolling to -1.
        if (scrollPosition > middlePosition)
            selectedAppsRecyclerView.scrollToPosition(scrollPosition + 1);
        else if (scrollPosition < middlePosition && scrollPosition > 0)
            selectedAppsRecyclerView.scrollToPosition(scrollPosition - 1);
    }

    @Override
    public void onPackageSelected(String sender, String packageName, String appName, int position) {
        // The selection is stored before invalidateOptionsMenu because onCreateOptionsMenu reads
        // senderPackageName when the menu is rebuilt.
        senderAppName = appName;
        senderPackageName = packageName;
        scrollPosition = position;
        invalidateOptionsMenu();
        openFragment(sender, packageName, appName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.logDebug("HomeUI Opened");
        setContentView(R.layout.activity_home);
        refreshRequired = false;
        activity = this;
        context = getApplicationContext();
        resources = context.getResources();
        toolbar = findViewById(R.id.toolbar);
        rootLayout = findViewById(R.id.root_layout);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        appBarLayout = findViewById(R.id.appbarLayout);
        selectedAppsRecyclerView = findViewById(R.id.selected_apps_home_recycler_view);
        shimmerLoader = findViewById(R.id.shimmer_loader);
        allMessagesTitle = resources.getString(R.string.all_messages);
        CommonUtils.logDebug("Changing Statusbar color");
        // The light status bar flag needs API 23; below it the status bar keeps its default color
        // and icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootLayout.setSystemUiVisibility(rootLayout.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        CommonUtils.logDebug("Statusbar color changed");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(context.getResources().getString(R.string.all_application_messages));
        collapsingToolbar.setTitleEnabled(false);
        // Starting on the all-apps sentinel keeps the delete item hidden until a single app is
        // chosen.
        senderPackageName = "unseen_messenger_all_packages";
        senderAppName = allMessagesTitle;
        isPremium = CommonUtils.isPremiumVersion(context);
        adController = new AdsHelper(activity, context, this, tag);
        if (!isPremium)
            adController.checkConsentStatus();
        CommonUtils.logDebug("Showing stored messages");
        // The load is asynchronous, so onCreate returns before the list and the first fragment
        // appear.
        loadChosenApps();
        CommonUtils.logEvent(tag, "Visit", "Home Screen");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_ui, menu);
        MenuItem gallery = menu.findItem(R.id.action_media);
        if (CommonUtils.isWhitelistedPackage(senderPackageName))
            gallery.setVisible(true);
        else
            gallery.setVisible(false);
        MenuItem delete = menu.findItem(R.id.action_delete);
        // Delete is hidden for the combined view, so showClearChatDialog always has one package to
        // clear.
        if (senderPackageName.equals("unseen_messenger_all_packages"))
            delete.setVisible(false);
        else
            delete.setVisible(true);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a load that would otherwise finish after the activity is gone and touch
        // its views.
        cancelLoadTask();
        if (!isPremium) {
            // The banner is destroyed only for non-premium users once ads report loaded; the null
            // check covers loadAds never having run.
            if (adController.isAdsLoaded()) {
                if (bannerAd != null)
                    bannerAd.destroy();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_search_contacts:
                openSearch();
                CommonUtils.logEvent(tag, "Click", "Search");
                break;
            case R.id.action_media:
                startActivity(new Intent(activity, GalleryActivity.class).putExtra("gallery_fragment_type", "gallery_fragment_type_images"));
                CommonUtils.logEvent(tag, "Click", "Media");
                break;
            case R.id.action_settings:
                startActivity(new Intent(context, SettingsActivity.class));
                CommonUtils.logEvent(tag, "Click", "Settings");
                break;
            case R.id.action_delete:
                showClearChatDialog();
                CommonUtils.logEvent(tag, "Click", "Delete");
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isPremium) {
            if (adController.isAdsLoaded()) {
                if (bannerAd != null)
                    bannerAd.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.logDebug("OnResume Started");
        // Checked first; if access is missing the activity finishes, yet the rest of onResume
        // still runs.
        checkNotificationPermission();
        if (!isPremium) {
            if (adController.isAdsLoaded()) {
                if (bannerAd != null)
                    bannerAd.resume();
            }
        }
        // Another screen set refreshRequired; the selection resets to "all messages" at position 0
        // and the app list is rebuilt before the menu is redrawn.
        if (refreshRequired) {
            scrollPosition = 0;
            refreshRequired = false;
            senderPackageName = "unseen_messenger_all_packages";
            senderAppName = allMessagesTitle;
            // The finished load opens the all-messages fragment itself, so no openFragment call is
            // needed here.
            loadChosenApps();
            invalidateOptionsMenu();
        }
        CommonUtils.logDebug("OnResume Ended");
    }
}
