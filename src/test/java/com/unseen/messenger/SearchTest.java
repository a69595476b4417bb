/*
 * Tests the search screen opened from home or from a conversation. setUp stores three
 * conversations. The helpers open SearchActivity with a bundle, type a keyword, press the IME
 * search action, and read private fields by reflection for the radio buttons, the select-all box,
 * the filter list and the FilterAppsAdapter. The adapter's buildSelectionQuery gives the
 * placeholders and package arguments that limit which apps are searched. Covered are the two-entry
 * keyword history, home searches over conversations of ticked apps, conversation searches over one
 * app's messages, clearing, and select-all following the app ticks.
 */
package com.unseen.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapters.FilterAppsAdapter;
import applogic.code.ui.SearchActivity;
import model.BlacklistQuery;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static final long T = 1_700_000_000_000L;
    private Context context;

    @Before
    public void setUp() {
        context = TestState.reset();
        // 'noon' matches this body and, ignoring case, the 'Noon Club' title below, so a home
        // search for it finds two conversations.
        TestState.message("com.whatsapp", "Ann", "see you at noon", T + 1);
        TestState.message("com.whatsapp", "Bob", "it's late", T + 2);
        TestState.message("org.telegram.messenger", "Noon Club", "hello", T + 3);
    }

    private SearchActivity open(String sender, String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString("sender", sender);
        bundle.putString("sender_package_name", packageName);
        bundle.putString("sender_message_contact_name", "Ann");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("bundle_transfer", bundle)).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static RecyclerView results(SearchActivity screen) {
        return screen.findViewById(R.id.my_recycler_view);
    }

    /**
     * Setting the text alone does not search; the IME action starts it, and draining the looper
     * lets the result land.
     */
    private static void search(SearchActivity screen, String keyword) {
        EditText field = screen.findViewById(R.id.searchField);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    private static FilterAppsAdapter filter(SearchActivity screen) {
        // Reads a private field by its name, so renaming that field in the activity breaks these
        // tests.
        return ReflectionHelpers.getField(screen, "filterAdapter");
    }

    @Test
    public void historyHoldsTheLastTwoKeywordsAndTappingOneSearchesIt() throws InterruptedException {
        TestState.store().addHistory("first");
        // Pauses of over a second keep the three keywords in a clear time order, with 'late'
        // newest.
        Thread.sleep(1100);
        TestState.store().addHistory("noon");
        Thread.sleep(1100);
        TestState.store().addHistory("late");
        SearchActivity screen = open("home", "unseen_messenger_all_packages");
        RecyclerView history = screen.findViewById(R.id.resultList);
        // Only the two newest keywords are shown, newest first.
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("late", HomeTest.text(history, 0, R.id.item_text_view));
        View delete = history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_icon);
        // Two taps on the same delete icon before the looper runs still remove only one entry.
        delete.performClick();
        delete.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, history.getAdapter().getItemCount());
        // Tapping the remaining keyword, 'noon', runs that search and finds two conversations.
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_container).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, results(screen).getAdapter().getItemCount());
    }

    @Test
    public void fromHomeSearchesConversationsOfTheTickedApps() {
        SearchActivity screen = open("home", "unseen_messenger_all_packages");
        assertTrue(((RadioButton) ReflectionHelpers.getField(screen, "contactsRadio")).isChecked());
        assertTrue(((CheckBox) ReflectionHelpers.getField(screen, "selectAllCheck")).isChecked());
        BlacklistQuery selection = filter(screen).buildSelectionQuery();
        // Both apps are ticked, so the selection has two placeholders and both packages as
        // arguments.
        assertEquals("?,?", selection.getSelection());
        assertArrayEquals(new String[]{"com.whatsapp", "org.telegram.messenger"}, selection.getSelectionArgs());

        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        search(screen, "noon");
        // Runs the captured search on the test thread; the adapter stays empty until the looper
        // delivers the result.
        loads.get(0).run();
        // The search has run in the background; its rows reach the adapter's list only on delivery.
        assertEquals(0, results(screen).getAdapter().getItemCount());
        // Later searches run inline, so the remaining checks need only a looper drain.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowLooper.idleMainLooper();
        // The search that ran is recorded as the newest history keyword.
        assertEquals("noon", ((model.HistoryItem) TestState.store().getHistory().get(0)).getKeyword());
        assertEquals(2, results(screen).getAdapter().getItemCount());
        search(screen, "it's");
        // 'it's' matches with its apostrophe as plain text and finds only the second contact's
        // conversation.
        assertEquals(1, results(screen).getAdapter().getItemCount());
        assertEquals("Bob", HomeTest.text(results(screen), 0, R.id.itemTitle));

        // Unticking the first app limits 'noon' to the conversation titled Noon Club.
        filter(screen).setAppChecked(false, "com.whatsapp");
        search(screen, "noon");
        assertEquals(1, results(screen).getAdapter().getItemCount());
        assertEquals("Noon Club", HomeTest.text(results(screen), 0, R.id.itemTitle));

        search(screen, "nothing like this");
        // When nothing matches, the empty view shows with the keyword quoted in its message.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.my_empty_view).getVisibility());
        assertEquals(context.getString(R.string.no_results_for) + " 'nothing like this'", ((TextView) screen.findViewById(R.id.app_txt)).getText().toString());
        // A keyword of only spaces is refused with a toast and not searched.
        search(screen, "  ");
        assertEquals(context.getString(R.string.error_search), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromAConversationSearchesMessagesOfItsApp() {
        SearchActivity screen = open("sender_messages", "com.whatsapp");
        assertTrue(((RadioButton) ReflectionHelpers.getField(screen, "messagesRadio")).isChecked());
        // Opened from a conversation, the filter holds just that app's package.
        assertArrayEquals(new String[]{"com.whatsapp"}, filter(screen).buildSelectionQuery().getSelectionArgs());
        search(screen, "noon");
        RecyclerView messages = results(screen);
        // One matching message plus the footer row.
        assertEquals(1 + 1, messages.getAdapter().getItemCount());
        assertEquals("see you at noon", HomeTest.text(messages, 0, R.id.message_title));
    }

    @Test
    public void clearShowsHistoryAndSelectAllFollowsTheTicks() {
        SearchActivity screen = open("home", "unseen_messenger_all_packages");
        search(screen, "noon");
        // Clearing empties the field and swaps the results container for the history list.
        screen.findViewById(R.id.searchClearButton).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.searchField)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.resultList).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fragmentContainer).getVisibility());

        CheckBox selectAll = ReflectionHelpers.getField(screen, "selectAllCheck");
        screen.findViewById(R.id.searchFilterButton).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView apps = ReflectionHelpers.getField(screen, "filterList");
        // Unticking one app clears select-all and leaves one package argument; tapping select-all
        // ticks both apps again.
        apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.filterAppRow).performClick();
        assertFalse(selectAll.isChecked());
        assertEquals(1, filter(screen).buildSelectionQuery().getSelectionArgs().length);
        selectAll.performClick();
        assertEquals(2, filter(screen).buildSelectionQuery().getSelectionArgs().length);
    }
}
