package com.unseen.messenger;

import static com.unseen.messenger.TestState.choose;
import static com.unseen.messenger.TestState.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;
import applogic.code.ui.GalleryActivity;
import applogic.code.ui.HomeActivity;
import applogic.code.ui.MessagesActivity;
import applogic.code.ui.NotificationAccessPermissionActivity;
import applogic.code.ui.SearchActivity;
import applogic.code.ui.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static final long T = 1_700_000_000_000L;
    private Context context;

    @Before
    public void setUp() {
        context = TestState.reset();
        TestState.grantAccess(true);
        choose("com.whatsapp", "org.telegram.messenger");
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private HomeActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void showsAllMessagesThenEachChosenAppWithItsCount() {
        for (int i = 0; i < 100; i++)
            message("com.whatsapp", "Ann", "m" + i, T + i);
        message("org.telegram.messenger", "Bob", "hi", T + 200);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create();
        RecyclerView apps = home.get().findViewById(R.id.selected_apps_home_recycler_view);
        // The load has run in the background; its rows reach the adapter's list only on delivery.
        assertEquals(0, apps.getAdapter().getItemCount());
        home.start().resume().visible();
        ShadowLooper.idleMainLooper();
        assertEquals(3, apps.getAdapter().getItemCount());
        assertEquals(context.getString(R.string.all_messages), text(apps, 0, R.id.unseenAppName));
        assertEquals(View.GONE, apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.messageCount).getVisibility());
        assertEquals("\u221E", text(apps, 1, R.id.messageCount));
        assertEquals("1", text(apps, 2, R.id.messageCount));
    }

    @Test
    public void listsTheSelectedEntrysConversationsNewestFirst() {
        message("com.whatsapp", "Ann", "old", T + 1);
        message("com.whatsapp", "Ann", "This message was deleted", T + 2);
        message("org.telegram.messenger", "Bob", "newest", T + 3);
        message("com.other", "Cid", "not chosen", T + 4);
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        HomeActivity home = open();
        loads.get(0).run();
        ShadowLooper.idleMainLooper();
        loads.get(1).run();
        RecyclerView contacts = home.findViewById(R.id.my_recycler_view);
        // The conversations have loaded in the background; they reach the adapter's list only on
        // delivery.
        assertEquals(0, contacts.getAdapter().getItemCount());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowLooper.idleMainLooper();
        assertEquals(2, contacts.getAdapter().getItemCount());
        assertEquals("Bob", text(contacts, 0, R.id.itemTitle));
        assertEquals("2", text(contacts, 1, R.id.messageCount));
        assertEquals(context.getString(R.string.deletedMessageText), text(contacts, 1, R.id.contactMessage));

        RecyclerView apps = home.findViewById(R.id.selected_apps_home_recycler_view);
        apps.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        contacts = home.findViewById(R.id.my_recycler_view);
        assertEquals(1, contacts.getAdapter().getItemCount());
        assertEquals("newest", text(contacts, 0, R.id.contactMessage));
    }

    @Test
    public void anEmptyAppShowsItsEmptyState() {
        message("org.telegram.messenger", "Bob", "hi", T);
        HomeActivity home = open();
        ((RecyclerView) home.findViewById(R.id.selected_apps_home_recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_empty_view).getVisibility());
        assertEquals(context.getString(R.string.no_messages_app_title, "com.whatsapp"), ((TextView) home.findViewById(R.id.app_txt)).getText().toString());
    }

    @Test
    public void tappingAConversationOpensItsMessages() {
        message("org.telegram.messenger", "Bob", "hi", T);
        HomeActivity home = open();
        ((RecyclerView) home.findViewById(R.id.my_recycler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemRow).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Bob", intent.getBundleExtra("bundle_transfer").getString("sender_contacts_home_contact_name"));
        assertEquals("org.telegram.messenger", intent.getBundleExtra("bundle_transfer").getString("sender_contacts_home_package_name"));
    }

    @Test
    public void menuClearsTheSelectedAppAndOpensSearchMediaAndSettings() {
        message("com.whatsapp", "Ann", "hi", T);
        message("org.telegram.messenger", "Bob", "hi", T);
        HomeActivity home = open();
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
        assertFalse(menu.findItem(R.id.action_media).isVisible());

        ((RecyclerView) home.findViewById(R.id.selected_apps_home_recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(menu.findItem(R.id.action_delete).isVisible());
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_media));
        assertEquals(GalleryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_delete);
        ShadowLooper.idleMainLooper();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive);
        assertTrue(confirm.getWidth() > 0 && confirm.getRootView().getWidth() > home.getWindow().getDecorView().getWidth() / 2);
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, TestState.store().getUnseenCount("com.whatsapp", context));
        assertEquals(1, TestState.store().getMessageCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_empty_view).getVisibility());

        shadowOf(home).clickMenuItem(R.id.action_search_contacts);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("home", search.getBundleExtra("bundle_transfer").getString("sender"));
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAccessHandsOverAndReloadsWhenAskedTo() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        HomeActivity home = controller.get();
        RecyclerView apps = home.findViewById(R.id.selected_apps_home_recycler_view);
        assertEquals(3, apps.getAdapter().getItemCount());
        choose("com.whatsapp");
        controller.pause().resume();
        assertEquals(3, apps.getAdapter().getItemCount());
        HomeActivity.refreshRequired = true;
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.selected_apps_home_recycler_view)).getAdapter().getItemCount());

        TestState.grantAccess(false);
        controller.pause().resume();
        assertEquals(NotificationAccessPermissionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
