/*
 * Shows the individual messages of one conversation, or of a sender search, loaded from
 * MessageDatabase on a background MessageLoadTask, and lets the user act on one message through a
 * bottom sheet. onViewCreated turns the arguments into a selection and argument pair, and onResume
 * calls loadMessages on every resume, so each return to the screen reloads from the database. The
 * task builds Message rows off the main thread and marks whether each one shares a group key with
 * the row before it. On the main thread the rows are appended, the total is reported to the host
 * activity outside search mode, and the footer is set on the adapter. Deleting a message removes
 * its row, reloads the list and sets ContactsFragment.pendingReload so the contacts list refreshes
 * on its next resume.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdsHelper;
import app.ads.DeletedMessageDetector;
import app.ui.adapters.UnseenMessagesAdapter;
import app.common.CommonUtils;
import app.database.MessageDatabase;

import applogic.code.ui.GalleryActivity;
import applogic.code.ui.MessagesActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.listeners.FragmentCallback;
import app.listeners.ItemClickListener;
import app.listeners.MessageCountListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import model.FooterState;
import model.Message;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

public class UnseenMessagesFragment extends Fragment implements FragmentCallback, ItemClickListener {

    /**
     * Set by showMessageSheet and read by deleteMessage, so a delete acts on the row whose sheet
     * was opened last.
     */
    private int selectedPosition = 0;
    public UnseenMessagesAdapter adapter;
    /**
     * Starts from the bundle, is lowered by one per delete, and feeds both the footer and the
     * activity's message count.
     */
    private long totalMessages;
    boolean isSenderSearch;
    boolean hasPermission;
    boolean isSingleContact;
    String screenName;
    List messages;
    MessageLoadTask loadTask;
    /**
     * Replaced in onViewCreated by the bundle value, which is null when the key is absent.
     */
    String contactName = "unseen_messenger_all_packages";
    LinearLayoutManager layoutManager;
    RelativeLayout emptyLayout;
    LinearLayout headerLayout;
    AppCompatImageView emptyIcon;
    Activity activity;
    TextView emptyText;
    RecyclerView recyclerView;
    String sender;
    String[] selectionArgs;
    String selection;
    String searchedText;
    String homePackageName;
    String homeAppName;
    /**
     * In search mode this instance only gets setPremium(true); outside search mode each load
     * replaces it with a new FooterState.
     */
    FooterState footer = new FooterState();
    Context context;
    Resources resources;
    RelativeLayout containerLayout;
    AdsHelper helper;
    private Message selectedMessage;
    private ShimmerFrameLayout shimmerLayout;

    /**
     * screenName must be set here because onViewCreated passes it to AdsHelper and to every
     * logEvent call.
     */
    public UnseenMessagesFragment() {
        // Required empty public constructor
        hasPermission = false;
        screenName = "UnseenMessages Fragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_unseen_messages, container, false);
    }

    @Override
    public void onDestroy() {
        cancelLoadTask();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        shimmerLayout.stopShimmer();
        super.onPause();
    }

    /**
     * The first load also happens here: onViewCreated runs before onResume and creates messages
     * and the adapter that loadMessages uses.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadMessages();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        context = getContext();
        resources = activity.getResources();
        containerLayout = view.findViewById(IdRes.container_layout);
        shimmerLayout = view.findViewById(IdRes.messages_shimmer_layout);

        hasPermission = CommonUtils.isPremiumVersion(context);
        helper = new AdsHelper(activity, context, this, screenName);
        // The consent check runs only for the non-premium version.
        if (!hasPermission) {
            helper.checkConsentStatus();
        }

        Bundle b = getArguments();
        sender = b.getString("sender");
        isSenderSearch = b.getBoolean("is_sender_search");
        contactName = b.getString("sender_contacts_home_contact_name");
        totalMessages = b.getLong("sender_total_messages");

        // Search mode takes the caller's selection and always treats the result as a single
        // contact; home mode builds the selection itself and reads isSingleContact from the
        // bundle.
        if (isSenderSearch) {
            searchedText = b.getString("searched_text");
            selection = b.getString("sender_selection");
            selectionArgs = b.getStringArray("sender_selection_args");
            isSingleContact = true;
            CommonUtils.logEvent(screenName, "Sender", "Search");
        } else {
            homePackageName = b.getString("sender_contacts_home_package_name");
            homeAppName = b.getString("sender_contacts_home_app_name");
            isSingleContact = b.getBoolean("is_single_contact");
            // Matches rows whose title equals contactName and whose package equals
            // homePackageName, with the arguments in that order.
            selection = "title" + " =? AND " + "package_name" + " =?";
            selectionArgs = new String[]{contactName, homePackageName};

            CommonUtils.logEvent(screenName, "Sender", "Home");
            CommonUtils.logEvent(screenName, "App Name", homeAppName);
            CommonUtils.logEvent(screenName, "App Package", homePackageName);
        }

        emptyIcon = view.findViewById(IdRes.app_img);
        emptyText = view.findViewById(IdRes.app_txt);
        recyclerView = view.findViewById(IdRes.my_recycler_view);
        emptyLayout = view.findViewById(IdRes.my_empty_view);
        headerLayout = view.findViewById(IdRes.unseen_messages_header_container);

        // Must run before onResume calls loadMessages, which dereferences messages and adapter.
        setupAdapter();
    }


    /**
     * messages is created only here, and the adapter holds this same instance, so later loads fill
     * it by clear and addAll.
     */
    private void setupAdapter() {
        messages = new ArrayList<>();
        adapter = new UnseenMessagesAdapter(getActivity(), context, messages, hasPermission, this);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Clears first because deliverMessages appends, then starts a task that captures the current
     * search mode and text.
     */
    public void loadMessages() {
        if (!messages.isEmpty()) {
            messages.clear();
            adapter.notifyDataSetChanged();
        }
        cancelLoadTask();
        loadTask = new MessageLoadTask(context, isSenderSearch, searchedText);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void cancelLoadTask() {
        if (loadTask != null && (loadTask.getStatus().equals(AsyncTask.Status.PENDING) ||
                loadTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
            loadTask.cancel(true);
        }
    }

    /**
     * Captures the search mode and text when the task is created; deliverMessages reads them back
     * to decide whether to report the count and which empty-state text to show.
     */
    private class MessageLoadTask extends AsyncTask<Void, Void, List> {
        private final WeakReference contextRef;
        private final WeakReference isSearchRef;
        private final WeakReference searchTextRef;

        MessageLoadTask(Context ctx, boolean isSearch, String text) {
            contextRef = new WeakReference<>(ctx);
            isSearchRef = new WeakReference<>(isSearch);
            searchTextRef = new WeakReference<>(text);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showShimmer();
        }

        @Override
        protected List doInBackground(Void... voids) {
            return queryMessages(voids);
        }

        @Override
        protected void onPostExecute(List list) {
            deliverMessages(list);
        }

        /**
         * Runs on the worker thread; outside search mode the footer is rebuilt from the current
         * totalMessages, narrowed to int, and contactName.
         */
        protected List queryMessages(Void[] voids) {
            MessageDatabase db = MessageDatabase.getInstance(context);
            List dbMessages;
            if (!(Boolean) isSearchRef.get()) {
                footer = new FooterState(hasPermission, "footer_helper_single_contact", "", (int) totalMessages, contactName, false);
            } else
                footer.setPremium(true);

            // The database is closed before the loop, which iterates the returned list.
            dbMessages = db.getMessages(context, selection, selectionArgs);
            db.close();

            // group key of the previous message, used to tell whether a message starts a new group
            String group = "";
            List<Message> loadedMessages = new ArrayList<>();
            String timestamp;
            long longTimestamp;
            for (Object item : dbMessages) {
                Message message = (Message) item;
                // Rows whose body the detector flags are skipped and never reach the list.
                if (DeletedMessageDetector.isDeletedMessage(message.getBody())) continue;
                // The parsed time is kept as the final constructor argument, and its relative-time
                // text is both shown and used as the group key for a single contact.
                longTimestamp = Long.parseLong(message.getTimestampString());
                timestamp = CommonUtils.getRelativeTime(longTimestamp, context);
                // The same-group flag compares this row's key with the previous row's key. For a
                // single contact, rows timed "5 min ago", "5 min ago", "1 h ago" give false, true,
                // false, since the first compares against "". Otherwise the key is the body text
                // between the strong tags.
                Message msg = new Message(
                        message.getNotificationId(),
                        message.getPackageName(),
                        message.getTitle(),
                        message.getText(),
                        message.getBody(),
                        timestamp,
                        message.getDate(),
                        "single_message",
                        group.equals(isSingleContact ? timestamp : CommonUtils.substringBetween(message.getBody(), "<strong>", "</strong>")),
                        isSingleContact,
                        longTimestamp
                );
                loadedMessages.add(msg);
                // Updated after the row is added, so the next row compares against this one.
                group = isSingleContact ? timestamp : CommonUtils.substringBetween(message.getBody(), "<strong>", "</strong>");
            }
            return loadedMessages;
        }

        /**
         * Runs on the main thread. Outside search mode the host activity must implement
         * MessageCountListener, because it is cast unconditionally.
         */
        protected void deliverMessages(List list) {
            super.onPostExecute(list);
            messages.addAll(list);
            adapter.notifyDataSetChanged();
            if (!(Boolean) isSearchRef.get())
                ((MessageCountListener) activity).updateMessageCount(totalMessages);
            updateList((Boolean) isSearchRef.get(), (String) searchTextRef.get());
            hideShimmer();
        }
    }

    /**
     * The footer is set before the notify so the rebind uses the state built in the last load.
     */
    private void updateList(boolean isSearch, String query) {
        adapter.setFooterState(footer);
        adapter.notifyDataSetChanged();
        if (messages.isEmpty()) {
            showEmptyState(isSearch, query);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same choice of texts as the contacts list in search mode; outside search mode the title is
     * always formatted with homeAppName.
     */
    public void showEmptyState(boolean isSearch, String query) {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        CharSequence str;
        if (isSearch) {
            emptyIcon.setImageDrawable(AppCompatResources.getDrawable(context, DrawableRes.ic_not_interested_black_24dp));
            if (query != null && query.equals(""))
                str = CommonUtils.fromHtml(resources.getString(StringRes.try_different_spelling));
            else
                str = CommonUtils.fromHtml(resources.getString(StringRes.no_results_for) + " " + "'<strong>" + query + "</strong>'");
            emptyText.setText(str);
        } else {
            emptyIcon.setImageDrawable(CommonUtils.getAppIcon(homePackageName, context));
            str = getResources().getString(StringRes.no_messages_app_title, homeAppName);
            emptyText.setText(str);
        }
    }


    /**
     * Records the tapped message and position, fills the sheet from that message, and wires one
     * handler per action; position must be a valid index into messages.
     */
    private void showMessageSheet(final int position) {
        final BottomSheetDialog sheetDialog = new BottomSheetDialog(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes.bottom_sheet, null);
        sheetDialog.setContentView(view);
        sheetDialog.setCancelable(true);
        // Bind views
        ImageView sheet_icon = view.findViewById(IdRes.bottom_sheet_icon);
        AppCompatTextView sheet_title = view.findViewById(IdRes.bottom_sheet_title);
        AppCompatTextView sheet_time = view.findViewById(IdRes.bottom_sheet_time);
        AppCompatTextView sheet_text = view.findViewById(IdRes.bottom_sheet_text);
        AppCompatTextView sheet_body = view.findViewById(IdRes.bottom_sheet_body);
        LinearLayout sheet_open = view.findViewById(IdRes.open_link);
        LinearLayout sheet_share = view.findViewById(IdRes.share_link);
        LinearLayout sheet_info = view.findViewById(IdRes.info_link);
        LinearLayout sheet_play = view.findViewById(IdRes.play_link);
        LinearLayout sheet_delete = view.findViewById(IdRes.delete_link);

        sheet_body.setMovementMethod(new ScrollingMovementMethod());

        final Message message = (Message) messages.get(position);
        selectedMessage = message;
        selectedPosition = position;
        Glide.with(context).load(CommonUtils.getAppIcon(message.getPackageName(), context)).diskCacheStrategy(DiskCacheStrategy.ALL).into(sheet_icon);
        sheet_title.setText(CommonUtils.getAppLabelOrPackage(message.getPackageName(), context));
        sheet_time.setText(CommonUtils.formatDate(message.getTimestamp(), "MMMM dd, yyyy h:mm aa"));
        sheet_text.setText(CommonUtils.fromHtml(message.getText()));

        String body;
        // On API 23 and later, \R matches any line-break sequence, so "a\r\nb" becomes "a\nb"; on
        // older versions each \n is doubled instead. Then the strong tags are removed and each
        // <br> becomes a newline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            body = message.getBody().replaceAll("\\R", "\n");
        else
            body = message.getBody().replaceAll("\n", "\n\n");
        body = body.replaceAll("<strong>", "")
                .replaceAll("</strong>", "")
                .replaceAll("<br>", "\n");
        sheet_body.setText(body);

        // Each handler dismisses the sheet before acting.
        sheet_open.setOnClickListener(v -> openMessage(sheetDialog, message, v));
        sheet_info.setOnClickListener(v -> showInfo(sheetDialog, message, v));
        sheet_play.setOnClickListener(v -> openPlayStore(sheetDialog, message, v));
        sheet_delete.setOnClickListener(v -> onDeleteClicked(sheetDialog, v));
        sheet_share.setOnClickListener(v -> shareMessage(sheetDialog, message, v));

        sheetDialog.show();
    }

    private void openMessage(BottomSheetDialog sheetDialog, Message message, View view) {
        sheetDialog.dismiss();
        CommonUtils.openNotificationById(context, message.getPackageName(), message.getNotificationId());
        CommonUtils.logEvent(screenName, "Clicked", "Open");
    }

    private void showInfo(BottomSheetDialog sheetDialog, Message message, View view) {
        sheetDialog.dismiss();
        Intent intent = CommonUtils.getAppDetailsSettingsIntent(context, message.getPackageName());
        startActivity(intent);
        CommonUtils.logEvent(screenName, "Clicked", "Info");
    }

    private void openPlayStore(BottomSheetDialog sheetDialog, Message message, View view) {
        sheetDialog.dismiss();
        CommonUtils.openPlayStoreListing(context, message.getPackageName());
        CommonUtils.logEvent(screenName, "Clicked", "Play Store");
    }

    private void onDeleteClicked(BottomSheetDialog sheetDialog, View view) {
        sheetDialog.dismiss();
        confirmDelete(hasPermission);
        CommonUtils.logEvent(screenName, "Clicked", "Delete");
    }

    /**
     * Deletes at once through deleteMessage; no confirmation dialog is shown.
     */
    private void confirmDelete(final boolean hasPermission) {
        deleteMessage();
    }

    /**
     * Example: with three rows and position 1 selected, the row is deleted by notification id, the
     * list drops to two, row 0 is unselected and refreshed, and totalMessages goes from 3 to 2.
     * loadMessages then clears the list and reloads it from the database, and the contacts list is
     * flagged to reload.
     */
    private void deleteMessage() {
        int i = selectedMessage.getNotificationId();
        MessageDatabase db = MessageDatabase.getInstance(context);
        db.deleteMessageById(i);
        messages.remove(selectedPosition);
        adapter.notifyItemRemoved(selectedPosition);
        if (messages.size() == 0)
            showEmptyState(false, "");
        else {
            ((Message) messages.get(0)).setSelected(false);
            adapter.notifyItemChanged(0);
        }
        totalMessages = totalMessages - 1;
        loadMessages();
        ContactsFragment.pendingReload = true;
    }

    /**
     * For a single contact the strong and br tags are removed from the text; otherwise the text is
     * kept as is. The body follows after a blank line, and the result goes to
     * CommonUtils.copyToClipboard.
     */
    private void shareMessage(BottomSheetDialog sheetDialog, Message message, View v) {
        sheetDialog.dismiss();
        String msg = isSingleContact ? message.getText().replace("<strong>", "").replace("</strong>", "").replace("<br>", "") + "\n\n" + message.getBody() : message.getText() + "\n\n" + message.getBody();
        CommonUtils.copyToClipboard(activity, context, msg);
        CommonUtils.logEvent(screenName, "Clicked", "Share");
    }

    /**
     * id is a position into messages. A whitelisted package whose body type is anything but
     * "app_name" also opens GalleryActivity with that type; the sheet is shown in every case.
     */
    @Override
    public void onItemClicked(int id) {
        if (CommonUtils.isWhitelistedPackage(((Message) messages.get(id)).getPackageName())) {
            String type = CommonUtils.getGalleryFragmentType(((Message) messages.get(id)).getBody());
            if (!type.equals("app_name")) {
                startActivity(new Intent(activity, GalleryActivity.class)
                        .putExtra("gallery_fragment_type", type));
                CommonUtils.logEvent("Unseen Messages Activity", "Event", "Media Message");
            }
        }

        showMessageSheet(id);
    }


    @Override
    public void loadAds() {
    }

    /**
     * Shows only the placeholder; deliverMessages restores the list or the empty layout through
     * updateList before hideShimmer runs.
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
