/*
 * Drives the conversation screen under Robolectric. Each test stores rows through TestState, opens
 * MessagesActivity with the bundle keys the screen reads, drains the main looper, and then checks
 * the toolbar, the RecyclerView rows and the intents or dialogs that clicks produce. Rows are read
 * only after scrolling to their position, so their view holders are bound. The tests cover
 * newest-first listing with deleted texts left out and sender names grouped, a footer that depends
 * on the log size and the total, the per-message sheet actions and the menu actions.
 */
package com.unseen.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;
import app.gallery.ContactsFragment;
import applogic.code.ui.GalleryActivity;
import applogic.code.ui.GetProVersionActivity;
import applogic.code.ui.MessagesActivity;
import applogic.code.ui.SearchActivity;
import applogic.code.ui.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Set once when the class loads; the stored timestamps are offsets back from it.
     */
    private static final long NOW = System.currentTimeMillis();
    private Context context;

    @Before
    public void setUp() {
        context = TestState.reset();
    }

    /**
     * Builds the bundle, runs create through resume with setup, then drains the main looper so
     * work posted during startup is done before the test looks.
     */
    private MessagesActivity open(String packageName, String title, boolean single, long total) {
        Bundle bundle = new Bundle();
        bundle.putString("sender", "sender_contacts_home");
        bundle.putString("sender_contacts_home_contact_name", title);
        bundle.putString("sender_contacts_home_package_name", packageName);
        bundle.putString("sender_contacts_home_app_name", "WhatsApp");
        bundle.putBoolean("is_single_contact", single);
        bundle.putLong("sender_total_messages", total);
        MessagesActivity screen = Robolectric.buildActivity(MessagesActivity.class, new Intent().putExtra("bundle_transfer", bundle)).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static RecyclerView list(MessagesActivity screen) {
        return screen.findViewById(R.id.my_recycler_view);
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the helper
     * scrolls there and drains the looper before reading the TextView.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheConversationNewestFirstInGroupsWithoutDeletedTexts() {
        TestState.message("com.whatsapp", "Team", "<strong>Ann</strong>:<br>one", NOW - 3000);
        TestState.message("com.whatsapp", "Team", "<strong>Ann</strong>:<br>two", NOW - 2000);
        // Its text is exactly the deleted-message marker, and the list is expected to leave this
        // row out.
        TestState.message("com.whatsapp", "Team", "This message was deleted", NOW - 1500);
        TestState.message("com.whatsapp", "Team", "<strong>Bob</strong>:<br>three", NOW - 1000);
        // Same app but a different title, so this row must not appear in the Team conversation.
        TestState.message("com.whatsapp", "Other", "elsewhere", NOW);
        List<Runnable> loads = new ArrayList<>();
        // Background loads are captured instead of run, so the test decides when the load happens.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        MessagesActivity screen = open("com.whatsapp", "Team", false, 4);
        // Item count before the load is delivered, kept as the baseline for the check below.
        int shown = list(screen).getAdapter().getItemCount();
        loads.get(0).run();
        // The load has run in the background; its rows reach the adapter's list only on delivery.
        assertEquals(shown, list(screen).getAdapter().getItemCount());
        // Draining the looper delivers the load result to the adapter.
        ShadowLooper.idleMainLooper();
        assertEquals("WhatsApp", screen.getSupportActionBar().getTitle().toString());
        // The subtitle uses the total passed in the bundle, 4, even though only three rows are
        // listed.
        assertEquals(context.getString(R.string.messages_subtitle, "4 " + context.getString(R.string.messages), "Team"),
                ((Toolbar) screen.findViewById(R.id.toolbar)).getSubtitle().toString());
        RecyclerView list = list(screen);
        // Three kept messages plus one footer row.
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        // The stored text is split: the body after the line break goes to message_title and the
        // bold sender name to message_text.
        assertEquals("three", text(list, 0, R.id.message_title));
        assertEquals("Bob", text(list, 0, R.id.message_text));
        assertFalse(text(list, 0, R.id.time_text_view).isEmpty());
        assertEquals("two", text(list, 1, R.id.message_title));
        // Rows 1 and 2 share a sender, so the name shows on the newer row and is hidden on the
        // older one.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.message_text).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.message_text).getVisibility());
    }

    @Test
    public void footerOffersTheLogSizeOrThePro() {
        // 25 rows, each a millisecond older than the last.
        for (int i = 0; i < 25; i++)
            TestState.message("com.whatsapp", "Ann", "m" + i, NOW - i);
        MessagesActivity screen = open("com.whatsapp", "Ann", true, 25);
        RecyclerView list = list(screen);
        // Only 20 of the 25 messages are listed, plus the footer, and the footer text reports 20
        // and 25.
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        assertEquals(context.getString(R.string.sub_text_footer_logic, 20, 25), text(list, 20, R.id.time_info_text_view));
        // When the total is 25 this footer opens the settings screen.
        list.findViewHolderForAdapterPosition(20).itemView.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Emptied first so the next case has exactly 160 rows.
        TestState.store().deleteAllMessages();
        for (int i = 0; i < 160; i++)
            TestState.message("com.whatsapp", "Ann", "m" + i, NOW - i);
        screen = open("com.whatsapp", "Ann", true, 160);
        list = list(screen);
        // With a total of 160 the footer offers the paid upgrade instead and opens the purchase
        // screen.
        assertEquals(context.getString(R.string.get_pro_affirmation_sub_title), text(list, 20, R.id.message_title));
        list.findViewHolderForAdapterPosition(20).itemView.performClick();
        assertEquals(GetProVersionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // With the cap raised to 25 and a total of 25, the footer row at position 25 still exists,
        // but its content is hidden.
        CommonUtils.setLogSize(context, 25);
        screen = open("com.whatsapp", "Ann", true, 25);
        list = list(screen);
        // Called only to scroll the footer into view so its holder can be found.
        text(list, 25, R.id.message_title);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(25).itemView.findViewById(R.id.message_container).getVisibility());
    }

    /**
     * Clicking a row shows its sheet, which is the latest dialog.
     */
    private Dialog sheet(MessagesActivity screen, int position) {
        list(screen).findViewHolderForAdapterPosition(position).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theSheetOpensSharesShowsInfoAndDeletes() {
        TestState.message("com.whatsapp", "Ann", "older", NOW - 5000);
        TestState.message("com.whatsapp", "Ann", "\uD83D\uDCF7 Photo", NOW);
        MessagesActivity screen = open("com.whatsapp", "Ann", true, 2);

        // Tapping row 0 is expected both to start the gallery screen and to show the sheet.
        Dialog sheet = sheet(screen, 0);
        assertEquals(GalleryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        sheet.findViewById(R.id.share_link).performClick();
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        // Share puts the message text on the clipboard twice, joined by a blank line.
        assertEquals("\uD83D\uDCF7 Photo\n\n\uD83D\uDCF7 Photo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Info opens the system app-details page for the conversation's package through a package:
        // URI.
        sheet(screen, 1).findViewById(R.id.info_link).performClick();
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.whatsapp", info.getDataString());
        sheet(screen, 1).findViewById(R.id.play_link).performClick();
        // This link is started from the application context, so it is read from the application's
        // shadow rather than the activity's.
        assertEquals("market://details?id=com.whatsapp", shadowOf(screen.getApplication()).getNextStartedActivity().getDataString());

        // Cleared first so the check below shows that the delete set it.
        ContactsFragment.pendingReload = false;
        sheet(screen, 1).findViewById(R.id.delete_link).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, TestState.store().getMessageCount());
        // One message is left plus the footer, and the subtitle is rebuilt in the singular.
        assertEquals(1 + 1, list(screen).getAdapter().getItemCount());
        assertTrue(ContactsFragment.pendingReload);
        assertTrue(((Toolbar) screen.findViewById(R.id.toolbar)).getSubtitle().toString().startsWith("1 " + context.getString(R.string.message) + " "));
    }

    @Test
    public void menuClearsSearchesOpensTheGalleryAndCountsBack() {
        TestState.message("com.whatsapp", "Ann", "hi", NOW);
        // A second contact in the same app, so the check after deleting shows that only this
        // conversation went.
        TestState.message("com.whatsapp", "Bob", "yo", NOW);
        MessagesActivity screen = open("com.whatsapp", "Ann", true, 1);
        // The gallery item is visible for this package and hidden for the package opened at the
        // end.
        assertTrue(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_gallery).isVisible());
        shadowOf(screen).clickMenuItem(R.id.action_search);
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("sender_messages", search.getBundleExtra("bundle_transfer").getString("sender"));
        assertEquals("Ann", search.getBundleExtra("bundle_transfer").getString("sender_message_contact_name"));

        // Going back is expected to flip the parity of the launch count.
        boolean even = CommonUtils.isEvenLaunchCount(context);
        screen.onBackPressed();
        assertEquals(!even, CommonUtils.isEvenLaunchCount(context));

        screen = open("com.whatsapp", "Ann", true, 1);
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        // Confirming removes this contact's row, keeps the other contact's, and closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals(1, TestState.store().getMessageCount());
        assertTrue(screen.isFinishing());

        screen = open("org.telegram.messenger", "Cid", true, 0);
        assertFalse(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_gallery).isVisible());
    }
}
