/*
 * Shows the conversation summaries for one sender package, or the results of a sender search, read
 * from MessageDatabase on a background AsyncTask. onViewCreated reads the arguments bundle, builds
 * the adapter around the contacts list and calls loadContacts. loadContacts runs ContactSearchTask
 * when search mode has non-empty text, and ContactLoadTask otherwise. Each task shows the shimmer
 * placeholder, builds ContactInfo rows off the main thread, then appends them to contacts and lets
 * updateList choose between the list and the empty-state layout. UnseenMessagesFragment sets the
 * static pendingReload flag after a delete, and onResume then reloads once.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.adapters.ContactsHomeAdapter;
import app.common.CommonUtils;
import app.database.MessageDatabase;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.mlsdev.animatedrv.AnimatedRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import model.BlacklistQuery;
import model.ContactInfo;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

public class ContactsFragment extends Fragment {

    /**
     * Being static, the flag is shared by every instance of this fragment in the process; onResume
     * clears it before reloading, so one request produces exactly one reload.
     */
    public static boolean pendingReload = false; // set after a message was deleted, reloads the list on resume
    Activity activity;
    Context context;
    Resources resources;
    //----Inflated Views
    AnimatedRecyclerView recyclerView;

    //----Adapter
    public ContactsHomeAdapter adapter;

    //----Layout Manager
    LinearLayoutManager layoutManager;

    //----Lists
    List contacts;

    //----Local Variables
    String packageName;
    String appName;
    String selection;
    String[] selectionArgs;
    String sender;
    String searchedText;
    boolean hasAccess;
    boolean isSenderSearch;
    boolean isInstalled;
    /**
     * Sum of the per-conversation counts from the latest ContactLoadTask; it is reset to zero at
     * the start of each load and written on the background thread.
     */
    private long totalMessages;

    //---- Asynchronous Task
    ContactLoadTask loadTask;
    ContactSearchTask searchTask;

    //----Empty Layout
    RelativeLayout emptyLayout;
    TextView emptyText;
    AppCompatImageView emptyIcon;
    RelativeLayout containerLayout;
    //----Screen Name
    String screenName = "Contacts Fragment";
    private ShimmerFrameLayout shimmerLayout;


    /**
     * These defaults hold until onViewCreated reads the arguments; in sender-search mode that
     * method never sets appName, so every ContactInfo built then carries the empty string.
     */
    public ContactsFragment() {
        // Required empty public constructor
        hasAccess = false;
        isInstalled = false;
        appName = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_contacts, container, false);
    }

    /**
     * Cancels both tasks so neither appends into the list of a destroyed fragment; a cancelled
     * AsyncTask gets onCancelled instead of onPostExecute, and cancel(true) interrupts a running
     * doInBackground.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoadTask();
        cancelSearchTask();

    }


    /**
     * Stops the placeholder animation while hidden; onResume does not restart it, only a new
     * task's onPreExecute does.
     */
    @Override
    public void onPause() {
        shimmerLayout.stopShimmer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load task is cancelled here because the search path of loadContacts does not cancel
        // it, and a late full load would append its rows to the fresh results.
        if (pendingReload) {
            pendingReload = false;
            cancelLoadTask();
            loadContacts(isSenderSearch, searchedText);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        context = getContext();
        resources = activity.getResources();
        shimmerLayout = view.findViewById(IdRes.shimmerLayout);
        containerLayout = view.findViewById(IdRes.container_layout);
        // Precondition: the fragment must be created with an arguments bundle, or the getString
        // call below dereferences null.
        Bundle b = getArguments();
        sender = b.getString("sender");
        isSenderSearch = b.getBoolean("is_sender_search");
        // In search mode the caller supplies the ready-made selection and arguments, and
        // packageName is set to the sender string; in home mode the package and app name come from
        // the bundle instead.
        if (isSenderSearch) {
            selection = b.getString("sender_selection");
            selectionArgs = b.getStringArray("sender_selection_args");
            searchedText = b.getString("searched_text");
            packageName = sender;
            CommonUtils.logEvent(screenName, "Sender", "Search");
        } else {
            packageName = b.getString("sender_package_name");
            appName = b.getString("sender_app_name");
            searchedText = "";

            // Computed before the adapter is built because the adapter takes it as a constructor
            // argument.
            isInstalled = CommonUtils.isSupportedAppInstalled(context, packageName);
            CommonUtils.logEvent(screenName, "Sender", "Home");
            CommonUtils.logEvent(screenName, "App Name", appName);
        }
        CommonUtils.logEvent(screenName, "App Package", packageName);


        emptyIcon = view.findViewById(IdRes.app_img);
        emptyText = view.findViewById(IdRes.app_txt);
        recyclerView = view.findViewById(IdRes.my_recycler_view);
        emptyLayout = view.findViewById(IdRes.my_empty_view);

        // The adapter receives this same list instance, so the tasks' results fill it by mutation.
        // Reassigning contacts would detach it from the adapter.
        contacts = new ArrayList<>();
        adapter = new ContactsHomeAdapter(activity, context, (ArrayList) contacts, packageName, isInstalled);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        hasAccess = CommonUtils.isPremiumVersion(context);

        loadContacts(isSenderSearch, searchedText);

        CommonUtils.logEvent(screenName, "Visit", "Contacts");
    }

    /**
     * Clears the shown rows before the new task starts, because deliverSearchResults appends with
     * addAll and would otherwise stack new results on old ones.
     */
    void startSearchTask(String q) {
        cancelSearchTask();
        if (!contacts.isEmpty()) {
            contacts.clear();
            adapter.notifyDataSetChanged();
        }
        searchTask = new ContactSearchTask(q);
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Example: isSearch true with query "  anna " runs a search for "anna"; isSearch true with
     * null or "" falls through to a full load of packageName, which in search mode holds the
     * sender string.
     */
    public void loadContacts(boolean isSearch, String query) {
        if (isSearch && query != null && !query.equals("")) {
            startSearchTask(query.trim());
            return;
        }
        // Cleared for the same reason as in startSearchTask: deliverAllResults appends rather than
        // replaces.
        if (!contacts.isEmpty()) {
            contacts.clear();
            adapter.notifyDataSetChanged();
        }
        cancelLoadTask();
        loadTask = new ContactLoadTask(context);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Loads every conversation summary matching packageName; onPostExecute appends them to
     * contacts on the main thread.
     */
    private class ContactLoadTask extends AsyncTask<Void, Void, List> {
        /**
         * Held weakly so a queued task does not keep the Context alive; get() can return null once
         * it has been collected.
         */
        private final WeakReference contextRef;

        ContactLoadTask(Context ctx) {
            contextRef = new WeakReference<>(ctx);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showShimmer();
        }

        @Override
        protected List doInBackground(Void... voids) {
            return loadAllContacts(voids);
        }

        @Override
        protected void onPostExecute(List list) {
            deliverAllResults(list);
        }

        /**
         * Runs on the worker thread; the local selection and selectionArgs shadow the fields of
         * the same name, which only the search task uses.
         */
        protected List loadAllContacts(Void[] voids) {
            MessageDatabase db = MessageDatabase.getInstance((Context) contextRef.get());
            List list;
            totalMessages = 0;
            String selection;
            String[] selectionArgs;
            // For the all-packages key every package outside the blacklist matches, with the
            // blacklist's own placeholders and arguments; otherwise, for example, packageName
            // "com.x" gives "package_name=?" with arguments {"com.x"}.
            if (packageName.equals("unseen_messenger_all_packages")) {
                BlacklistQuery blacklistQuery = CommonUtils.getBlacklistQuery(context);
                selection = "package_name NOT IN ( " + blacklistQuery.getSelection() + " ) ";
                selectionArgs = blacklistQuery.getSelectionArgs();
            } else {
                selectionArgs = new String[]{packageName};
                selection = "package_name=?";
            }
            // Each timestamp is parsed with Long.parseLong outside the try below, so a value it
            // cannot parse throws out of doInBackground.
            list = db.getTitleSummaries(selection, selectionArgs);
            List<ContactInfo> loadedContacts = new ArrayList<>();
            for (Object item : list) {
                ContactInfo contactInfo = (ContactInfo) item;
                ContactInfo contact = new ContactInfo(
                        contactInfo.getTitle(),
                        contactInfo.getCount(),
                        contactInfo.getPackageName(),
                        CommonUtils.formatMessageTime(Long.parseLong(contactInfo.getTimestamp()), context),
                        contactInfo.getLastMessage(),
                        contactInfo.getType(),
                        appName
                );
                // The contact is added before its count is parsed, so a non-numeric count leaves
                // the row in the list but out of the total; the error is logged and the loop
                // continues. A count of "12" adds 12 to totalMessages.
                try {
                    loadedContacts.add(contact);
                    totalMessages += Long.parseLong(contactInfo.getCount());
                } catch (Exception e) {
                    CommonUtils.logEvent(screenName, "Error", "Unable to add to list: " + e.getMessage());
                }
            }
            db.close();
            return loadedContacts;
        }

        /**
         * Runs on the main thread, so the shared list the adapter reads is changed only here;
         * updateList sets the list or empty-layout visibility before the shimmer is hidden.
         */
        protected void deliverAllResults(List list) {
            super.onPostExecute(list);
            contacts.addAll(list);
            updateList(false, "");
            hideShimmer();
        }
    }

    /**
     * Runs the selection and arguments taken from the bundle; onPostExecute appends the matches to
     * contacts on the main thread. The query string is kept only for the empty-state text.
     */
    private class ContactSearchTask extends AsyncTask<Void, Void, List> {
        /**
         * Used only when the result is empty, to name the searched text in the empty state.
         */
        private final String query;

        ContactSearchTask(String q) {
            query = q;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showShimmer();
        }

        @Override
        protected List doInBackground(Void... voids) {
            return searchContacts(voids);
        }

        @Override
        protected void onPostExecute(List list) {
            deliverSearchResults(list);
        }

        /**
         * Uses the selection and arguments taken from the bundle; the list returned by
         * getTitleSummaries is iterated after the database is closed.
         */
        protected List searchContacts(Void[] voids) {
            List<ContactInfo> searchResults = new ArrayList<>();
            MessageDatabase db = MessageDatabase.getInstance(context);
            List<ContactInfo> list = db.getTitleSummaries(selection, selectionArgs);
            db.close();
            for (ContactInfo contactInfo : list) {
                String lastMessage;
                String title = contactInfo.getTitle();
                String contactsHomePackage = contactInfo.getPackageName();
                lastMessage = contactInfo.getLastMessage();
                ContactInfo contact = new ContactInfo(
                        title,
                        contactInfo.getCount(),
                        contactsHomePackage,
                        CommonUtils.formatMessageTime(Long.parseLong(contactInfo.getTimestamp()), context),
                        lastMessage,
                        contactInfo.getType(),
                        appName
                );
                searchResults.add(contact);
            }
            return searchResults;
        }

        /**
         * Passing true and the query makes updateList show the search variant of the empty state.
         */
        protected void deliverSearchResults(List list) {
            super.onPostExecute(list);
            contacts.addAll(list);
            updateList(true, query);
            hideShimmer();
        }
    }

    /**
     * Only a PENDING or RUNNING task is cancelled; a null task (none started yet) or a FINISHED
     * one is left alone.
     */
    private void cancelLoadTask() {
        if (loadTask != null && (loadTask.getStatus().equals(AsyncTask.Status.PENDING) || loadTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
            loadTask.cancel(true);
        }
    }

    public void cancelSearchTask() {
        if (searchTask != null && (searchTask.getStatus().equals(AsyncTask.Status.PENDING) || searchTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
            searchTask.cancel(true);
        }
    }

    /**
     * The adapter is notified first so it reflects the rows just appended, then visibility is
     * chosen from whether any rows arrived.
     */
    private void updateList(Boolean isSearch, String query) {
        adapter.notifyDataSetChanged();
        if (contacts.isEmpty()) {
            showEmptyState(isSearch, query);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Example with isSearch true: query "" gives the try-a-different-spelling text, and "bob"
     * gives the no-results text followed by 'bob' in bold. A null query takes the second branch
     * and is concatenated as the text null.
     */
    private void showEmptyState(boolean isSearch, String query) {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        CharSequence str;
        if (isSearch) {
            emptyIcon.setImageDrawable(AppCompatResources.getDrawable(activity, DrawableRes.ic_not_interested_black_24dp));
            if (query != null && query.equals(""))
                str = CommonUtils.fromHtml(resources.getString(StringRes.try_different_spelling));
            else
                str = CommonUtils.fromHtml(resources.getString(StringRes.no_results_for) + " " + "'<strong>" + query + "</strong>'");
            emptyText.setText(str);
        } else {
            emptyIcon.setImageDrawable(CommonUtils.getAppIcon(packageName, activity));
            // The all-packages key gets the generic title; any other package gets the title
            // formatted with appName.
            if (packageName.equals("unseen_messenger_all_packages"))
                str = getResources().getString(StringRes.no_messages_title);
            else
                str = getResources().getString(StringRes.no_messages_app_title, appName);
            emptyText.setText(str);
        }
    }

    /**
     * Hides both the list and the empty layout so only the placeholder shows; hideShimmer does not
     * restore them, because updateList runs just before it and sets them.
     */
    private void showShimmer() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void hideShimmer() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }

}
