/*
 * Runs a search screen: a typed keyword is saved to the history in MessageDatabase, and a contacts
 * or messages results fragment replaces the history list, limited to the apps chosen in a filter
 * dialog. onCreate binds the views, then starts LoadFiltersTask. Its onPreExecute builds the
 * filter dialog and adapter at once on the calling thread, its background step reads the installed
 * apps, and onPostExecute fills the list and picks the starting mode from the intent's "sender"
 * extra. searchText and filterFragmentType are shared state that runSearch reads to decide whether
 * to open a fragment and which one. Ads and consent are handled only when the user is not premium.
 */
package applogic.code.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.FilterAppsAdapter;
import app.ui.adapters.ItemListAdapter;
import app.database.MessageDatabase;
import app.ads.AdsHelper;
import app.listeners.AppFilterListener;
import app.listeners.ItemActionListener;
import app.listeners.FragmentCallback;
import model.AppInfo;
import model.HistoryItem;
import model.BlacklistQuery;
import app.common.CommonUtils;
import app.gallery.ContactsFragment;
import app.gallery.UnseenMessagesFragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.unseen.messenger.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Each adapter, the filter task and AdsHelper receive this activity as their listener, so their
 * callbacks land on the overrides below.
 */
public class SearchUI extends AppCompatActivity implements ItemActionListener, AppFilterListener, FragmentCallback {

    static {
        // A static block, so vector drawables from resources are enabled once, when the class
        // loads and before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    String screenName = "Search UI";
    RecyclerView resultsList;
    ItemListAdapter historyAdapter;
    /**
     * The history adapter holds this same list, so refreshHistory refills it in place instead of
     * assigning a new list.
     */
    List<HistoryItem> searchItems = new ArrayList<>();
    /**
     * The last submitted keyword; while it is empty, runSearch does nothing.
     */
    String searchText = "";
    EditText searchBox;
    AppCompatImageView backButton;
    AppCompatImageView searchCancelButton;
    /**
     * Created in onPreExecute and filled in onPostExecute; filterAdapter wraps this same list.
     */
    List<AppInfo> filterItems;
    Dialog filterDialog;
    Button applyFiltersButton;
    RecyclerView filterList;
    LinearLayoutManager filterLayoutManager;
    FilterAppsAdapter filterAdapter;
    String sender;
    Bundle transferBundle;
    FrameLayout resultsFrame;
    RelativeLayout rootLayout;
    CheckBox selectAllCheckBox;
    RadioGroup filterRadioGroup;
    RadioButton contactsRadio, messagesRadio;
    AppCompatImageView filterFab;
    private RelativeLayout selectAllLayout;
    boolean isPremium = false;
    AdView bannerAd;
    Context appContext;
    Activity activity;
    private InterstitialAd interstitialAd;
    AdsHelper adManager;
    private ShimmerFrameLayout filterShimmer;
    private LoadFiltersTask loadTask;
    /**
     * senderContactName is set only on the "sender_messages" path and stays null otherwise, so
     * message results can receive null.
     */
    String senderPackage, senderContactName;

    /**
     * Holds one of two string values; runSearch opens contacts results for the contact value and
     * message results for anything else.
     */
    String filterFragmentType = "filter_fragment_type_contact";

    /**
     * Re-running the search applies a changed app selection to the results on screen; with an
     * empty searchText it only closes the dialog.
     */
    private void dismissFilters() {

        filterDialog.dismiss();
        runSearch();

    }

    /**
     * Only a pending or running task is cancelled, and cancel(true) may interrupt its worker
     * thread; a cancelled AsyncTask skips onPostExecute.
     */
    private void cancelLoadTask() {

        if (loadTask != null) {
            if (loadTask.getStatus().equals(AsyncTask.Status.PENDING) || loadTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                loadTask.cancel(true);
            }
        }

    }

    /**
     * Applies from API 23 only; OR-ing keeps the existing visibility flags and adds dark
     * status-bar icons for the light background colour.
     */
    private void setupStatusBar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int flags = rootLayout.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootLayout.setSystemUiVisibility(flags);

            getWindow().setStatusBarColor(ContextCompat.getColor(appContext, R.color.colorBackgroundMedium));
        }

    }

    /**
     * onPreExecute runs on this thread before executeOnExecutor returns, so filterDialog and
     * filterAdapter exist right after this call. setupFilterButton and runSearch rely on that. The
     * thread pool lets the task run alongside other AsyncTasks instead of waiting in the serial
     * queue.
     */
    private void startLoadTask() {

        cancelLoadTask();

        loadTask = new LoadFiltersTask(appContext, this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * The adapter must be assigned before refreshHistory, which calls notifyDataSetChanged on it.
     */
    private void setupHistoryList() {

        historyAdapter = new ItemListAdapter(appContext, searchItems, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);

        resultsList.setLayoutManager(layoutManager);
        resultsList.setItemAnimator(new DefaultItemAnimator());
        resultsList.setAdapter(historyAdapter);

        refreshHistory();

    }

    private void loadBannerAd() {

        bannerAd = findViewById(R.id.search_adView);
        bannerAd.loadAd(adManager.buildAdRequest());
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
                // Pads the bottom of the results container by the smart banner height, so the last
                // results are not hidden behind the banner.
                findViewById(R.id.fragmentContainer).setPadding(0, 0, 0, AdSize.SMART_BANNER.getHeightInPixels(activity));
            }

            @Override
            public void onAdClicked() {
            }
        });

    }

    /**
     * The IN list is filled from the selection args of the apps checked in the filter dialog, and
     * the keyword may match package_name, title or message. For example, the text O'Neil becomes
     * O''Neil, giving title LIKE '%O''Neil%'.
     */
    private void openContactsResults() {

        Bundle bundle = new Bundle();
        bundle.putString("sender", "sender_search");
        bundle.putString("searched_text", searchText);
        bundle.putBoolean("is_sender_search", true);

        BlacklistQuery selection = filterAdapter.buildSelectionQuery();

        // quotes are doubled so the text stays inside the SQL literal
        String escapedText = searchText.replace("'", "''");

        String querySelection = "package_name IN ( " + selection.getPlaceholders() + " ) AND ( package_name LIKE '%" + escapedText + "%' OR " +
                "title LIKE '%" + escapedText + "%' OR message" +
                " LIKE '%" + escapedText + "%' )";

        bundle.putString("sender_selection", querySelection);
        bundle.putStringArray("sender_selection_args", selection.getSelectionArgs());

        Fragment fragment = new ContactsFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // replace swaps out any earlier results fragment, so repeated searches show one fragment
        // at a time. The transaction is not added to the back stack.
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commit();

    }

    /**
     * The interstitial is only loaded here; onBackPressed shows it when it is ready.
     */
    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(appContext.getResources().getString(R.string.google_admob_interestial));
        interstitialAd.loadAd(adManager.buildAdRequest());
        interstitialAd.setAdListener(new AdListener() {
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
            }

            @Override
            public void onAdClicked() {
            }
        });

    }

    /**
     * Stores the keyword without refreshing the list; it appears the next time refreshHistory
     * runs, for example after the clear button.
     */
    private void saveSearchKeyword() {

        MessageDatabase database = MessageDatabase.getInstance(appContext);
        database.addHistory(searchText);

        CommonUtils.logEvent(screenName, "Event", "Search Keyword Saved");

    }

    /**
     * Builds the same selection as the contacts search and also passes senderContactName to the
     * message fragment.
     */
    private void openMessageResults() {

        Bundle bundle = new Bundle();
        bundle.putString("sender", "sender_search");
        bundle.putString("searched_text", searchText);
        bundle.putBoolean("is_sender_search", true);

        BlacklistQuery selection = filterAdapter.buildSelectionQuery();

        // quotes are doubled so the text stays inside the SQL literal
        String escapedText = searchText.replace("'", "''");

        String querySelection = "package_name IN ( " + selection.getPlaceholders() + " ) AND ( package_name LIKE '%" + escapedText + "%' OR " +
                "title LIKE '%" + escapedText + "%' OR message" +
                " LIKE '%" + escapedText + "%' )";

        bundle.putString("sender_selection", querySelection);
        bundle.putStringArray("sender_selection_args", selection.getSelectionArgs());
        bundle.putString("sender_contacts_home_contact_name", senderContactName);

        Fragment fragment = new UnseenMessagesFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commit();

    }

    /**
     * Switches from results back to history. The results fragment stays in the hidden container
     * until a later search replaces it.
     */
    private void refreshHistory() {

        resultsList.setVisibility(View.VISIBLE);
        resultsFrame.setVisibility(View.GONE);

        MessageDatabase database = MessageDatabase.getInstance(appContext);
        List<HistoryItem> items = database.getHistory();
        // The database is closed once the history has been read; the items are copied into new
        // HistoryItem objects before the adapter is notified.
        database.close();

        // Clears and refills the list in place, so the adapter's reference stays valid.
        searchItems.clear();
        for (int i = 0; i < items.size(); ++i) {

            HistoryItem searchItem = new HistoryItem(items.get(i).getId(), items.get(i).getKeyword(), items.get(i).getTimestamp());
            searchItems.add(searchItem);

        }

        historyAdapter.notifyDataSetChanged();

    }

    /**
     * Switching focusable off and back on drops focus from the box but leaves it tappable again.
     */
    private void runSearch() {

        if (!searchText.isEmpty()) {

            searchBox.setFocusableInTouchMode(false);
            searchBox.setFocusable(false);
            searchBox.setFocusableInTouchMode(true);
            searchBox.setFocusable(true);

            try {
                // Exceptions are swallowed because the box text can be shorter than searchText.
                // For example, after a search for "hello" the user edits the box to "he" and taps
                // Apply: dismissFilters calls runSearch, and setSelection(5) on two characters
                // throws.
                searchBox.setSelection(searchText.length());
            } catch (Exception ignored) {}

            resultsList.setVisibility(View.GONE);
            resultsFrame.setVisibility(View.VISIBLE);

            // Any type other than the contact value opens message results.
            if (filterFragmentType.equals("filter_fragment_type_contact")) openContactsResults();
            else openMessageResults();

        }

    }

    /**
     * filterDialog already exists here because startLoadTask ran earlier in onCreate.
     */
    private void setupFilterButton() {

        filterFab.setOnClickListener(view -> {
            filterDialog.show();
            CommonUtils.logEvent(screenName, "Visit", "Filters");
        });

    }

    /**
     * When nothing has focus, a new unattached View is used so getWindowToken still has an object
     * to call on. Any exception, including one from searchBox, is swallowed.
     */
    public void hideKeyboard(Activity activity) {

        try {

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            searchBox.clearFocus();

        } catch (Exception ignored) {}

    }

    /**
     * The search action trims the text and ignores blank input with a toast. It returns true in
     * both cases to consume the action, and returns false for other actions so their default
     * handling runs.
     */
    public void setupListeners() {

        backButton.setOnClickListener(view -> onBackPressed());
        searchBox.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                String keyword = searchBox.getText().toString().trim();

                if (!keyword.isEmpty()) {
                    searchText = keyword;
                    saveSearchKeyword();
                    hideKeyboard(activity);
                    runSearch();
                } else CommonUtils.showToast(appContext, appContext.getResources().getString(R.string.search_keyword_must_not_empty));

                return true;

            }

            return false;
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear button follows the box text on each change: it is gone when the box is
                // empty and visible otherwise.
                searchCancelButton.setVisibility(searchBox.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clearing resets searchText as well as the box, so a later Apply in the filter dialog
        // will not re-run the old search.
        searchCancelButton.setOnClickListener(view -> {
            searchBox.getText().clear();
            searchText = "";
            refreshHistory();
        });

    }

    /**
     * The chosen keyword runs without being saved again. setText triggers the text watcher, which
     * shows the clear button.
     */
    @Override
    public void onHistoryItemSelected(String keyword) {

        searchBox.setText(keyword);
        hideKeyboard(activity);
        searchText = keyword;
        runSearch();

        CommonUtils.logEvent(screenName, "Event", "Searching from History");

    }

    /**
     * Loads the banner and the interstitial together.
     */
    @Override
    public void loadAds() {

        loadBannerAd();
        loadInterstitialAd();

    }

    /**
     * super runs first, and with no back stack it finishes the activity. The interstitial then
     * shows only for a non-premium user, when AdsHelper reports ads loaded and the ad itself has
     * loaded.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        if (!isPremium && adManager.isAdsLoaded()) if (interstitialAd != null && interstitialAd.isLoaded()) interstitialAd.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        activity = this;
        appContext = getApplicationContext();

        rootLayout = findViewById(R.id.searchRoot);
        resultsFrame = findViewById(R.id.fragmentContainer);
        resultsList = findViewById(R.id.resultList);
        filterFab = findViewById(R.id.searchFilterButton);
        backButton = findViewById(R.id.searchBackButton);
        searchCancelButton = findViewById(R.id.searchClearButton);
        searchBox = findViewById(R.id.searchField);

        setupStatusBar();
        setupListeners();
        startLoadTask();
        setupHistoryList();
        setupFilterButton();

        // Ads are set up only for non-premium users; the banner and interstitial are loaded later
        // through loadAds.
        isPremium = CommonUtils.isPremiumVersion(appContext);
        // AdsHelper gets this activity as its callback.
        adManager = new AdsHelper(activity, appContext, this, screenName);
        // Only non-premium users go through the consent check.
        if (!isPremium) adManager.checkConsentStatus();

        CommonUtils.logEvent(screenName, "Visit", "Search Screen");

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The same guard is used in onPause and onResume; bannerAd stays null until loadBannerAd
        // runs, so the null check covers that case.
        if (!isPremium && adManager.isAdsLoaded()) if (bannerAd != null) bannerAd.destroy();

    }

    @Override
    public void onPause() {

        super.onPause();

        if (!isPremium && adManager.isAdsLoaded()) if (bannerAd != null) bannerAd.pause();

    }

    @Override
    public void onResume() {

        super.onResume();

        if (!isPremium && adManager.isAdsLoaded()) if (bannerAd != null) bannerAd.resume();

    }

    /**
     * Unticks "select all" when a single app is deselected. The checkbox exists because
     * onPreExecute has already run.
     */
    @Override
    public void onAppDeselected() {
        selectAllCheckBox.setChecked(false);
    }

    /**
     * A non-static inner class, so it reads and writes the activity's fields directly; the
     * listener itself is held through a weak reference.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadFiltersTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<AppFilterListener> listenerRef;
        private final List<AppInfo> loadedItems = new ArrayList<>();

        LoadFiltersTask(Context context, AppFilterListener listener) {

            new WeakReference<>(context);
            listenerRef = new WeakReference<>(listener);

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Runs on the UI thread. Because the dialog is not cancelable, back presses and
            // outside taps do not close it, and the Apply button dismisses it.
            filterDialog = new Dialog(activity);
            filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.filters_layout, null);
            filterDialog.setContentView(dialogView);
            filterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            filterDialog.setCancelable(false);

            applyFiltersButton = filterDialog.findViewById(R.id.apply_filters);
            filterRadioGroup = filterDialog.findViewById(R.id.filters_radio_group);
            contactsRadio = filterDialog.findViewById(R.id.filters_contacts);
            messagesRadio = filterDialog.findViewById(R.id.filters_messages);
            selectAllCheckBox = filterDialog.findViewById(R.id.select_all_checkbox);

            filterShimmer = filterDialog.findViewById(R.id.choose_apps_shimmer_view_container);
            selectAllLayout = filterDialog.findViewById(R.id.select_all_filter);
            // Until the apps arrive, the shimmer shows and the select-all row is invisible;
            // onPostExecute swaps the two.
            selectAllLayout.setVisibility(View.INVISIBLE);
            filterShimmer.setVisibility(View.VISIBLE);

            filterItems = new ArrayList<>();

            filterList = filterDialog.findViewById(R.id.filter_packages);
            // The reference still resolves to the activity here, because the task was created from
            // onCreate, which is still running.
            filterAdapter = new FilterAppsAdapter(appContext, filterItems, listenerRef.get());
            filterLayoutManager = new LinearLayoutManager(appContext);
            filterList.setLayoutManager(filterLayoutManager);
            filterList.setItemAnimator(new DefaultItemAnimator());
            filterList.setAdapter(filterAdapter);

            applyFiltersButton.setOnClickListener(view -> dismissFilters());

            // senderPackage is read here, before the background step needs it to preselect an app.
            transferBundle = getIntent().getBundleExtra("bundle_transfer");
            sender = transferBundle.getString("sender");
            senderPackage = transferBundle.getString("sender_package_name");

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs on a worker thread. Each app is selected only if its package equals
            // senderPackage, so at most the sender's app starts ticked. A null senderPackage
            // matches nothing, because String.equals(null) is false.
            List<AppInfo> apps = CommonUtils.getNonMonitoredApps(activity, appContext);

            for (AppInfo filterItem : apps) {
                filterItem.setSelected(filterItem.getPackageName().equals(senderPackage));
                // Items go into the task's own list; onPostExecute moves them into the list the
                // adapter holds.
                loadedItems.add(filterItem);
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

            // Back on the UI thread, the loaded apps are appended to the adapter's list and the
            // list is redrawn.
            filterItems.addAll(loadedItems);
            filterAdapter.notifyDataSetChanged();
            filterShimmer.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.VISIBLE);

            // "sender_messages" opens in message mode with the sender's app checked. "home" opens
            // in contacts mode with every app selected and "select all" ticked. Any other value
            // opens contacts mode with only the preselected app. A null sender also means
            // contacts, with filterFragmentType left at its default.
            if (sender != null) {

                switch (sender) {

                    case "sender_messages":
                        senderContactName = transferBundle.getString("sender_message_contact_name");
                        messagesRadio.setChecked(true);
                        filterFragmentType = "filter_fragment_type_message";
                        filterAdapter.setAppChecked(true, senderPackage);
                        searchBox.setHint(appContext.getResources().getString(R.string.search_messages));
                        CommonUtils.logEvent(screenName, "Searching", "Messages");
                        break;

                    case "home":
                        contactsRadio.setChecked(true);
                        filterFragmentType = "filter_fragment_type_contact";
                        filterAdapter.selectAll(true);
                        searchBox.setHint(appContext.getResources().getString(R.string.search_contacts));
                        selectAllCheckBox.setChecked(true);
                        CommonUtils.logEvent(screenName, "Searching", "Contacts");
                        break;

                    default:
                        contactsRadio.setChecked(true);
                        filterFragmentType = "filter_fragment_type_contact";
                        searchBox.setHint(appContext.getResources().getString(R.string.search_contacts));
                        CommonUtils.logEvent(screenName, "Error", "Unable to detect Authorized Sender");
                        break;

                }

            } else {
                contactsRadio.setChecked(true);
                searchBox.setHint(appContext.getResources().getString(R.string.search_contacts));
                CommonUtils.logEvent(screenName, "Error", "Unable to detect Sender");
            }

            // These listeners are attached after the initial setChecked calls above, so setting
            // the starting state does not fire them or log events.
            selectAllCheckBox.setOnClickListener(view -> {
                filterAdapter.selectAll(selectAllCheckBox.isChecked());
                CommonUtils.logEvent(screenName, "Event", "Select All Apps");
            });

            // Only the newly checked button updates the type and hint; the unchecking call on the
            // other button is ignored through isChecked.
            contactsRadio.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    filterFragmentType = "filter_fragment_type_contact";
                    searchBox.setHint(appContext.getResources().getString(R.string.search_contacts));
                    CommonUtils.logEvent(screenName, "Event", "Contacts - " + isChecked);
                }
            });

            messagesRadio.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    filterFragmentType = "filter_fragment_type_message";
                    searchBox.setHint(appContext.getResources().getString(R.string.search_messages));
                    CommonUtils.logEvent(screenName, "Event", "Messages - " + isChecked);
                }
            });

        }

    }

}
