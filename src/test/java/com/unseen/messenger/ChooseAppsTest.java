package com.unseen.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.common.CommonUtils;
import applogic.code.ui.BlacklistAppsUi;
import applogic.code.ui.ContactsActivity;
import applogic.code.ui.HomeActivity;
import model.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class ChooseAppsTest {
    private Context context;

    @Before
    public void setUp() {
        context = TestState.reset();
        TestState.install("com.whatsapp", "WhatsApp");
        TestState.install("org.example.notes", "Zoo Notes");
    }

    private BlacklistAppsUi open(Intent intent) {
        BlacklistAppsUi screen = Robolectric.buildActivity(BlacklistAppsUi.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chosenAppRow).performClick();
    }

    @Test
    public void savesTheSelectionInItsDraggedOrderAndOpensHome() {
        BlacklistAppsUi screen = open(new Intent());
        RecyclerView list = screen.findViewById(R.id.select_apps_recycler_view);
        // The known messengers come first, then the installed apps, this one included.
        assertEquals(CommonUtils.getSupportedMessengers(context).size() + 2, list.getAdapter().getItemCount());
        Button next = screen.findViewById(R.id.button_selected_apps);
        next.performClick();
        assertEquals(context.getString(R.string.select_atleast_one_app), ShadowToast.getTextOfLatestToast());

        tap(list, 2);
        assertEquals(context.getString(R.string.appNotInstalled), ShadowToast.getTextOfLatestToast());
        int notes = list.getAdapter().getItemCount() - 1;
        tap(list, 0);
        tap(list, notes);
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        for (int i = notes; i > 0; i--) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            drag.onMove(list, list.findViewHolderForAdapterPosition(i), list.findViewHolderForAdapterPosition(i - 1));
        }
        next.performClick();
        List<AppInfo> chosen = CommonUtils.getChosenApps(context);
        assertEquals(2, chosen.size());
        assertEquals("org.example.notes", chosen.get(0).getPackageName());
        assertEquals("com.whatsapp", chosen.get(1).getPackageName());
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(HomeActivity.refreshRequired);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fromSettingsUpdatesTheListAndCloses() {
        TestState.choose("com.whatsapp");
        BlacklistAppsUi screen = open(new Intent().putExtra("sender", "settings"));
        Button update = screen.findViewById(R.id.button_selected_apps);
        assertEquals(context.getString(R.string.update), update.getText().toString());
        RecyclerView list = screen.findViewById(R.id.select_apps_recycler_view);
        assertEquals("com.whatsapp", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chosenAppName)).getText().toString());
        tap(list, list.getAdapter().getItemCount() - 1);
        update.performClick();
        assertEquals(context.getString(R.string.chosen_apps_list_updated), ShadowToast.getTextOfLatestToast());
        assertEquals(2, CommonUtils.getChosenApps(context).size());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void contactsScreenShowsOneAppsConversations() {
        TestState.message("com.whatsapp", "Ann", "hi", HomeTest.T);
        TestState.message("com.whatsapp", "Bob", "yo", HomeTest.T + 1);
        TestState.message("org.telegram.messenger", "Cid", "hey", HomeTest.T + 2);
        Bundle bundle = new Bundle();
        bundle.putString("sender", "home");
        bundle.putString("sender_package_name", "com.whatsapp");
        bundle.putString("sender_app_name", "WhatsApp");
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class, new Intent().putExtra("bundle_transfer", bundle)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("WhatsApp", screen.getSupportActionBar().getTitle().toString());
        assertEquals("2 " + context.getString(R.string.messages_plural), screen.getSupportActionBar().getSubtitle().toString());
        RecyclerView contacts = screen.findViewById(R.id.my_recycler_view);
        assertEquals(2, contacts.getAdapter().getItemCount());
        assertEquals("Bob", HomeTest.text(contacts, 0, R.id.itemTitle));
    }
}
