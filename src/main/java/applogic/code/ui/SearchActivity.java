/*
 * Lets the user search stored items from chosen sender apps, showing either contact or message
 * results in a fragment below the search field. onCreate binds views and listeners, builds the
 * filter bottom sheet and starts SenderFilterTask, which fills the sheet's app list off the main
 * thread and sets the initial radio choice from the launching intent. Submitting a keyword or
 * tapping a history row sets query and calls performSearch, which hides the history list and swaps
 * in a results fragment. That fragment gets a selection string built from the filter adapter's
 * chosen packages and the keyword. query, filterType, senderType and senderPackage are the state
 * shared between these paths; banner and interstitial ads run alongside unless the premium check
 * passes.
 */
package applogic.code.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.FilterAppsAdapter;
import app.ui.adapters.ItemListAdapter;

import app.ads.AdsHelper;

import app.base.ThemedActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.database.MessageDatabase;

import app.gallery.ContactsFragment;
import app.gallery.UnseenMessagesFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.listeners.AppFilterListener;
import app.listeners.FragmentCallback;
import app.listeners.ItemActionListener;

import model.AppInfo;
import model.BlacklistQuery;
import model.HistoryItem;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.common.CommonUtils;

public class SearchActivity extends ThemedActivity implements ItemActionListener, AppFilterListener, FragmentCallback {
    RelativeLayout rootLayout;
    String senderType;
    AppCompatImageView backButton, clearButton;
    AppCompatImageView filterButton;
    EditText searchField;
    RecyclerView resultList;
    ItemListAdapter resultAdapter;
    /**
     * Holds the HistoryItem rows that resultAdapter shows; loadHistory clears and refills this
     * same list object rather than replacing it.
     */
    List results;
    RecyclerView filterList;
    FilterAppsAdapter filterAdapter;
    LinearLayoutManager filterLayoutManager;
    /**
     * The same list object is handed to filterAdapter in setupFilterSheet and filled later in the
     * task's post-execute step, so the adapter sees the rows once notified.
     */
    List senderList;
    RadioGroup filterGroup;
    RadioButton contactsRadio, messagesRadio;
    Button applyButton, cancelButton;
    FrameLayout fragmentContainer;
    /**
     * The "bundle_transfer" extra of the launching intent; its "sender" and "sender_package_name"
     * strings decide the initial filter state.
     */
    Bundle transferBundle;

    // ads
    AdsHelper adManager;
    AdView adView;
    /**
     * Set by the load callback and cleared on load failure; onBackPressed shows it only while
     * non-null.
     */
    private InterstitialAd interstitialAd;

    /**
     * query starts empty and performSearch does nothing while it is empty.
     */
    String senderPackage, query;
    String contactName;
    String screenName = "Search UI";
    /**
     * Either "filter_fragment_type_contact" or "filter_fragment_type_message"; performSearch picks
     * the contacts fragment only for the first and the messages fragment for anything else.
     */
    String filterType = "filter_fragment_type_contact";

    CheckBox selectAllCheck;
    boolean adFree;

    private SenderFilterTask searchTask;
    BottomSheetDialog filterSheet;
    private ShimmerFrameLayout shimmerLayout;
    private RelativeLayout contentLayout;

    Context context;
    Activity activity;
    Resources resources;

    static {
        // Allow vector drawables to be loaded from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public SearchActivity() {
        this.results = new ArrayList();
        this.query = "";
        this.adFree = false;
    }

    /**
     * Must run before SenderFilterTask finishes, because its post-execute step writes to
     * senderList, filterAdapter, the radios and selectAllCheck created here.
     */
    private void setupFilterSheet() {
        (this.filterSheet = new BottomSheetDialog(this)).setContentView(LayoutRes.dialog_search_layout);
        this.filterSheet.setCancelable(true);
        // Peek height is the full screen height, so the sheet opens fully expanded instead of
        // half-way.
        this.filterSheet.getBehavior().setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels, true);
        this.applyButton = (Button) this.filterSheet.findViewById(IdRes.applyButton);
        this.cancelButton = (Button) this.filterSheet.findViewById(IdRes.cancelButton);
        this.filterGroup = (RadioGroup) this.filterSheet.findViewById(IdRes.filterGroup);
        this.contactsRadio = (RadioButton) this.filterSheet.findViewById(IdRes.rbContacts);
        this.messagesRadio = (RadioButton) this.filterSheet.findViewById(IdRes.rbMessages);
        this.selectAllCheck = (CheckBox) this.filterSheet.findViewById(IdRes.checkBoxSelectAll);
        this.shimmerLayout = (ShimmerFrameLayout) this.filterSheet.findViewById(IdRes.shimmerLayout);
        this.contentLayout = (RelativeLayout) this.filterSheet.findViewById(IdRes.layoutContent);
        // Content stays hidden behind the shimmer placeholder until the task's post-execute step
        // swaps their visibility.
        this.contentLayout.setVisibility(View.INVISIBLE);
        this.shimmerLayout.setVisibility(View.VISIBLE);
        this.senderList = new ArrayList();
        this.filterList = (RecyclerView) this.filterSheet.findViewById(IdRes.filterList);
        this.filterAdapter = new FilterAppsAdapter(this.context, this.senderList, this);
        this.filterList.setLayoutManager(this.filterLayoutManager = new LinearLayoutManager(this.context));
        this.filterList.setItemAnimator(new DefaultItemAnimator());
        this.filterList.setAdapter(this.filterAdapter);
        this.applyButton.setOnClickListener(view -> this.onApplyClick(view));
        this.cancelButton.setOnClickListener(view -> this.onCancelClick(view));
        this.senderType = (this.transferBundle = this.getIntent().getBundleExtra("bundle_transfer")).getString("sender");
        this.senderPackage = this.transferBundle.getString("sender_package_name");
    }

    /**
     * Only a pending or running task is cancelled; cancel(true) may interrupt the worker thread,
     * and a cancelled AsyncTask skips onPostExecute, so the sheet is not filled from a stale task.
     */
    private void cancelSearchTask() {
        if (this.searchTask != null && (this.searchTask.getStatus().equals(AsyncTask.Status.PENDING) || this.searchTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
            this.searchTask.cancel(true);
        }
    }

    private void setupResults() {
        // The adapter receives this activity as its ItemActionListener, which is how a tapped
        // history row reaches onHistoryItemSelected.
        this.resultAdapter = new ItemListAdapter(this.context, this.results, this);
        LinearLayoutManager resultLayoutManager = new LinearLayoutManager(this.context);
        this.resultList.setLayoutManager(resultLayoutManager);
        this.resultList.setItemAnimator(new DefaultItemAnimator());
        this.resultList.setAdapter(this.resultAdapter);
        this.loadHistory();
    }

    private void onApplyClick(View view) {
        this.dismissAndSearch();
    }

    private void dismissAndSearch() {
        this.filterSheet.dismiss();
        this.performSearch();
    }

    private void onCancelClick(View view) {
        this.filterSheet.dismiss();
    }

    private void onBackClick(View view) {
        this.onBackPressed();
    }

    /**
     * Returns false for any IME action other than search so the field's default handling still
     * applies. For a search action it always returns true, consuming the event even when the
     * keyword is empty. For example "  shoes  " is trimmed to "shoes", saved to history, then
     * searched; an all-blank entry only shows the error toast and leaves query unchanged.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        final String keyword = this.searchField.getText().toString().trim();
        if (!keyword.isEmpty()) {
            this.query = keyword;
            this.saveKeyword();
            this.hideKeyboard(this.activity);
            this.performSearch();
            return true;
        }
        CommonUtils.showToast(this.context, this.context.getResources().getString(StringRes.error_search));
        return true;
    }

    /**
     * Clearing resets query as well as the text, and loadHistory switches the view back from the
     * results fragment to the history list.
     */
    private void onClearClick(View view) {
        this.searchField.getText().clear();
        this.query = "";
        this.loadHistory();
    }

    private void onFilterClick(View view) {
        this.filterSheet.show();
        CommonUtils.logEvent(this.screenName, "Visit", "Filters");
    }

    /**
     * When nothing holds focus, a fresh unattached View is used; its window token is null, and any
     * exception raised on the way is ignored.
     */
    public void hideKeyboard(final Activity activity) {
        try {
            final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view;
            if ((view = activity.getCurrentFocus()) == null) {
                view = new View(activity);
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            this.searchField.clearFocus();
        } catch (Exception ex) {
        }
    }

    /**
     * Nothing happens for an empty query, which protects both the history path and the apply
     * button of the filter sheet from opening an empty search.
     */
    private void performSearch() {
        if (!this.query.isEmpty()) {
            // Toggle focusability so the field drops and regains focus state
            this.searchField.setFocusableInTouchMode(false);
            this.searchField.setFocusable(false);
            this.searchField.setFocusableInTouchMode(true);
            this.searchField.setFocusable(true);
            try {
                // Puts the cursor after the last character of the query; setSelection throws if
                // the index is beyond the field's text, and that exception is ignored here.
                this.searchField.setSelection(this.query.length());
            } catch (Exception ex) {
            }
            this.resultList.setVisibility(View.GONE);
            this.fragmentContainer.setVisibility(View.VISIBLE);
            if (this.filterType.equals("filter_fragment_type_contact")) {
                this.showContactsResults();
                return;
            }
            this.showMessagesResults();
        }
    }

    public void setupListeners() {
        this.backButton.setOnClickListener(view -> this.onBackClick(view));
        this.searchField.setOnEditorActionListener((v, actionId, event) -> this.onEditorAction(v, actionId, event));
        this.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
            }

            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                // The clear button is shown only while the field holds at least one character.
                if (SearchActivity.this.searchField.getText().toString().isEmpty()) {
                    SearchActivity.this.clearButton.setVisibility(View.GONE);
                } else {
                    SearchActivity.this.clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        this.clearButton.setOnClickListener(view -> this.onClearClick(view));
    }

    /**
     * Reached through AppFilterListener from the filter adapter, which was given this activity;
     * unticking select-all keeps the box from claiming that every app is still chosen.
     */
    @Override
    public void onAppDeselected() {
        this.selectAllCheck.setChecked(false);
    }

    /**
     * Unlike the IME search path this does not call saveKeyword, so re-running a history keyword
     * adds no new history row from here.
     */
    @Override
    public void onHistoryItemSelected(String keyword) {
        this.searchField.setText(keyword);
        this.hideKeyboard(this.activity);
        this.query = keyword;
        this.performSearch();
        CommonUtils.logEvent(this.screenName, "Event", "Searching from History");
    }

    /**
     * Shows the history list and hides the fragment container, so it also serves as the way back
     * from a results view. Each stored item is copied into a new HistoryItem before being added,
     * and results is cleared first so repeated calls do not stack duplicate rows. The database is
     * closed right after the read.
     */
    private void loadHistory() {
        this.resultList.setVisibility(View.VISIBLE);
        this.fragmentContainer.setVisibility(View.GONE);
        final MessageDatabase database = MessageDatabase.getInstance(this.context);
        final List<HistoryItem> history = database.getHistory();
        database.close();
        this.results.clear();
        for (int i = 0; i < history.size(); ++i) {
            final HistoryItem historyItem = new HistoryItem(history.get(i).getId(), history.get(i).getKeyword(), history.get(i).getTime());
            this.results.add(historyItem);
        }
        this.resultAdapter.notifyDataSetChanged();
    }

    private void saveKeyword() {
        MessageDatabase.getInstance(this.context).addHistory(this.query);
        CommonUtils.logEvent(this.screenName, "Event", "Search Keyword Saved");
    }

    private void bindFilterClick() {
        this.filterButton.setOnClickListener(view -> this.onFilterClick(view));
    }

    /**
     * Builds the arguments for ContactsFragment and replaces whatever fragment currently sits in
     * the container, with a fade between them.
     */
    private void showContactsResults() {
        final Bundle bundle = new Bundle();
        bundle.putString("sender", "sender_search");
        bundle.putString("searched_text", this.query);
        bundle.putBoolean("is_sender_search", true);
        final BlacklistQuery buildSelectionQuery = this.filterAdapter.buildSelectionQuery();
        // Each single quote is doubled so the keyword stays inside the quoted LIKE patterns: for
        // example it's becomes it''s.
        final String querySender = this.query.replace("'", "''");
        // The package clause comes from the adapter's BlacklistQuery, with its arguments passed
        // separately below. If getSelection returned "?,?" and the query were "it's", the string
        // would read package_name IN ( ?,? ) AND ( package_name LIKE '%it''s%' OR title LIKE
        // '%it''s%' OR message LIKE '%it''s%' ).
        bundle.putString("sender_selection", "package_name IN ( " + buildSelectionQuery.getSelection() + " ) AND ( package_name LIKE '%" + querySender + "%' OR title LIKE '%" + querySender + "%' OR message LIKE '%" + querySender + "%' )");
        bundle.putStringArray("sender_selection_args", buildSelectionQuery.getSelectionArgs());
        Fragment fragment = new ContactsFragment();
        fragment.setArguments(bundle);
        final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(IdRes.fragmentContainer, fragment);
        transaction.commit();
    }

    /**
     * Same arguments as showContactsResults plus the contact name, and the target is
     * UnseenMessagesFragment instead.
     */
    private void showMessagesResults() {
        final Bundle bundle = new Bundle();
        bundle.putString("sender", "sender_search");
        bundle.putString("searched_text", this.query);
        bundle.putBoolean("is_sender_search", true);
        final BlacklistQuery buildSelectionQuery = this.filterAdapter.buildSelectionQuery();
        final String querySender = this.query.replace("'", "''");
        bundle.putString("sender_selection", "package_name IN ( " + buildSelectionQuery.getSelection() + " ) AND ( package_name LIKE '%" + querySender + "%' OR title LIKE '%" + querySender + "%' OR message LIKE '%" + querySender + "%' )");
        bundle.putStringArray("sender_selection_args", buildSelectionQuery.getSelectionArgs());
        // contactName is set only in the "sender_messages" branch of the task's post-execute step,
        // so for any other sender this puts null.
        bundle.putString("sender_contacts_home_contact_name", this.contactName);
        Fragment fragment = new UnseenMessagesFragment();
        fragment.setArguments(bundle);
        final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(IdRes.fragmentContainer, fragment);
        transaction.commit();
    }

    /**
     * The banner stays at whatever visibility the layout gives it until onAdLoaded makes it
     * visible, so a failed load leaves no empty ad slot shown.
     */
    private void loadAd() {
        (this.adView = (AdView) this.findViewById(IdRes.search_adView)).loadAd(this.adManager.buildAdRequest());
        this.adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                SearchActivity.this.adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Overrides a callback method; this activity is passed to AdsHelper as a callback, and this
     * loads the banner first, then the interstitial.
     */
    @Override
    public void loadAds() {
        this.loadAd();
        this.loadInterstitial();
    }

    private void loadInterstitial() {
        final Context context = this.context;
        InterstitialAd.load(context, context.getResources().getString(StringRes.inter_unit_id), this.adManager.buildAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing the field on failure keeps onBackPressed from showing an interstitial
                // that was never loaded.
                SearchActivity.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd loaded) {
                onInterstitialLoaded(loaded);
            }

            public void onInterstitialLoaded(final InterstitialAd interstitialAd) {
                SearchActivity.this.interstitialAd = interstitialAd;
            }
        });
    }

    /**
     * The superclass call runs first, so the interstitial appears while the activity is finishing.
     * The back counter is bumped every time, but the ad shows only when all four checks hold: not
     * premium, ads loaded by the helper, an interstitial present and CommonUtils.isEvenLaunchCount
     * returning true.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtils.incrementBackCount(this.context);
        if (!this.adFree && this.adManager.isAdsLoaded() && this.interstitialAd != null && CommonUtils.isEvenLaunchCount(this.context)) {
            this.interstitialAd.show(this.activity);
        }
    }

    /**
     * The order matters. Views are found before setupListeners uses them, startLoading builds the
     * filter sheet before setupResults, and the premium flag is read only after that. The
     * AdsHelper is created last, and the consent check runs only for non-premium users.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(LayoutRes.activity_search);
        this.activity = this;
        // context is the application context, while activity is this screen; hideKeyboard and the
        // interstitial show use the activity, and the adapters and resources use the application
        // context.
        this.context = this.getApplicationContext();
        this.resources = this.activity.getResources();
        this.rootLayout = (RelativeLayout) this.findViewById(IdRes.searchRoot);
        this.fragmentContainer = (FrameLayout) this.findViewById(IdRes.fragmentContainer);
        this.resultList = (RecyclerView) this.findViewById(IdRes.resultList);
        this.filterButton = (AppCompatImageView) this.findViewById(IdRes.searchFilterButton);
        this.backButton = (AppCompatImageView) this.findViewById(IdRes.searchBackButton);
        this.clearButton = (AppCompatImageView) this.findViewById(IdRes.searchClearButton);
        this.searchField = (EditText) this.findViewById(IdRes.searchField);
        this.setupListeners();
        this.startLoading();
        this.setupResults();
        this.bindFilterClick();
        this.adFree = CommonUtils.isPremiumVersion(this.context);
        this.adManager = new AdsHelper(this.activity, this.context, this, this.screenName);
        if (!this.adFree) {
            this.adManager.checkConsentStatus();
        }
        CommonUtils.logEvent(this.screenName, "Visit", "Search Screen");
    }

    /**
     * Any earlier task is cancelled before the sheet is rebuilt, so an old task cannot fill lists
     * belonging to a replaced sheet.
     */
    private void startLoading() {
        this.cancelSearchTask();
        this.setupFilterSheet();
        (this.searchTask = new SenderFilterTask(this.context, this, this.activity)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.cancelSearchTask();
        // adView is assigned only in loadAd, so the null check covers the case where no banner
        // load was ever started; the same three checks guard onPause and onResume.
        if (!this.adFree && this.adManager.isAdsLoaded() && this.adView != null) {
            this.adView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!this.adFree && this.adManager.isAdsLoaded() && this.adView != null) {
            this.adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.adFree && this.adManager.isAdsLoaded() && this.adView != null) {
            this.adView.resume();
        }
    }

    /**
     * Static accessors that the inner task uses to reach the sheet's shimmer and content views.
     */
    static ShimmerFrameLayout getShimmerLayout(SearchActivity activity) {
        return activity.shimmerLayout;
    }

    static RelativeLayout getContentLayout(SearchActivity activity) {
        return activity.contentLayout;
    }

    static void setInterstitialAd(SearchActivity activity, InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }

    /**
     * Loads the non-monitored apps off the main thread. They are moved into senderList, the adapter
     * notified and the shimmer replaced only in the post-execute step, which runs on the main thread.
     */
    private class SenderFilterTask extends AsyncTask {
        private final WeakReference contextRef;
        /**
         * Filled on the background thread and read only in the post-execute step, so senderList
         * itself is never touched off the main thread.
         */
        private final List<AppInfo> loadedSenders = new ArrayList<>();

        SenderFilterTask(final Context referent, final AppFilterListener appFilterListener, final Activity activity) {
            this.contextRef = new WeakReference<>(referent);
        }

        /**
         * Pushes the checkbox's current state to every row at once through the adapter's
         * selectAll.
         */
        private void onSelectAllClick(final View view) {
            SearchActivity.this.filterAdapter.selectAll(SearchActivity.this.selectAllCheck.isChecked());
            CommonUtils.logEvent(SearchActivity.this.screenName, "Event", "Select All Apps");
        }

        /**
         * Acts only on a true state; the listener on the other radio also fires with false when
         * the group switches, and that call is ignored.
         */
        private void onContactsChecked(final CompoundButton compoundButton, final boolean isChecked) {
            if (isChecked) {
                SearchActivity.this.filterType = "filter_fragment_type_contact";
                SearchActivity.this.searchField.setHint(SearchActivity.this.context.getResources().getString(StringRes.hint_search_contacts));
                CommonUtils.logEvent(SearchActivity.this.screenName, "Event", "Contacts - " + isChecked);
            }
        }

        private void onMessagesChecked(final CompoundButton compoundButton, final boolean isChecked) {
            if (isChecked) {
                SearchActivity.this.filterType = "filter_fragment_type_message";
                SearchActivity.this.searchField.setHint(SearchActivity.this.context.getResources().getString(StringRes.hint_search_messages));
                CommonUtils.logEvent(SearchActivity.this.screenName, "Event", "Messages - " + isChecked);
            }
        }

        /**
         * Marks an app as checked only when its package name equals senderPackage; if the intent
         * gave no package name, equals(null) is false and no app starts checked.
         */
        protected Void loadSenders(final Void... array) {
            for (AppInfo appInfo : CommonUtils.getNonMonitoredApps(SearchActivity.this.activity, SearchActivity.this.context)) {
                appInfo.setChecked(appInfo.getPackageName().equals(SearchActivity.this.senderPackage));
                this.loadedSenders.add(appInfo);
            }
            return null;
        }

        /**
         * The null senderType is handled before the switch because switching on a null String
         * throws a NullPointerException; that branch leaves filterType at its contacts default. In
         * the switch, "sender_messages" selects messages and reads the contact name, "home"
         * selects contacts with every app selected, and any other value falls back to contacts and
         * logs an error.
         */
        protected void onLoadFinished(final Void result) {
            super.onPostExecute(result);
            SearchActivity.this.senderList.clear();
            SearchActivity.this.senderList.addAll(this.loadedSenders);
            SearchActivity.this.filterAdapter.notifyDataSetChanged();
            SearchActivity.getShimmerLayout(SearchActivity.this).setVisibility(View.GONE);
            SearchActivity.getContentLayout(SearchActivity.this).setVisibility(View.VISIBLE);
            if (SearchActivity.this.senderType == null) {
                SearchActivity.this.contactsRadio.setChecked(true);
                SearchActivity.this.searchField.setHint(SearchActivity.this.context.getResources().getString(StringRes.hint_search_contacts));
                CommonUtils.logEvent(SearchActivity.this.screenName, "Error", "Unable to detect Sender");
            } else {
                switch (SearchActivity.this.senderType) {
                    default: {
                        SearchActivity.this.contactsRadio.setChecked(true);
                        SearchActivity.this.filterType = "filter_fragment_type_contact";
                        SearchActivity.this.searchField.setHint(SearchActivity.this.context.getResources().getString(StringRes.hint_search_contacts));
                        CommonUtils.logEvent(SearchActivity.this.screenName, "Error", "Unable to detect Authorized Sender");
                        break;
                    }
                    case "sender_messages": {
                        SearchActivity.this.contactName = SearchActivity.this.transferBundle.getString("sender_message_contact_name");
                        SearchActivity.this.messagesRadio.setChecked(true);
                        SearchActivity.this.filterType = "filter_fragment_type_message";
                        SearchActivity.this.filterAdapter.setAppChecked(true, SearchActivity.this.senderPackage);
                        SearchActivity.this.searchField.setHint(SearchActivity.this.context.getResources().getString(StringRes.hint_search_messages));
                        CommonUtils.logEvent(SearchActivity.this.screenName, "Searching", "Messages");
                        break;
                    }
                    case "home": {
                        SearchActivity.this.contactsRadio.setChecked(true);
                        SearchActivity.this.filterType = "filter_fragment_type_contact";
                        SearchActivity.this.filterAdapter.selectAll(true);
                        SearchActivity.this.searchField.setHint(SearchActivity.this.context.getResources().getString(StringRes.hint_search_contacts));
                        SearchActivity.this.selectAllCheck.setChecked(true);
                        CommonUtils.logEvent(SearchActivity.this.screenName, "Searching", "Contacts");
                        break;
                    }
                }
            }
            // Listeners are attached only after the initial setChecked calls above, so setting the
            // starting radio does not trigger onContactsChecked or onMessagesChecked and their log
            // events.
            SearchActivity.this.selectAllCheck.setOnClickListener(view -> this.onSelectAllClick(view));
            SearchActivity.this.contactsRadio.setOnCheckedChangeListener((compoundButton, isChecked) -> this.onContactsChecked(compoundButton, isChecked));
            SearchActivity.this.messagesRadio.setOnCheckedChangeListener((compoundButton, isChecked) -> this.onMessagesChecked(compoundButton, isChecked));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(final Object[] array) {
            return this.loadSenders((Void[]) array);
        }

        @Override
        protected void onPostExecute(final Object o) {
            this.onLoadFinished((Void) o);
        }
    }
}
