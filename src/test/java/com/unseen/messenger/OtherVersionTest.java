/*
 * Opens the splash, notification-access, storage-permission, message, search and settings screens
 * from applogic.code.ui under Robolectric and checks that each one reacts to its input. Each
 * screen is built through setup and the main looper is drained, except the search screen, which is
 * stepped by hand so its filter dialog can be seen before the app list arrives. A second test
 * checks that the splash moves on by itself once the terms are accepted.
 */
package com.unseen.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.common.CommonUtils;
import applogic.code.ui.BlacklistAppsUi;
import applogic.code.ui.MessageUI;
import applogic.code.ui.NotificationPermissionUI;
import applogic.code.ui.SearchUI;
import applogic.code.ui.SettingsUI;
import applogic.code.ui.SplashUI;
import applogic.code.ui.StoragePermissionUI;

/** The screens of the app's other version open and do what their code says. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {
    private Application app;

    @Before
    public void setUp() {
        // reset returns the application, which is used for string lookups and permission grants.
        app = TestState.reset();
    }

    /**
     * Generic so any screen can be built through setup and returned after posted work has run.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void eachScreenOpens() {
        TestState.message("com.whatsapp", "Ann", "see you at noon", 1_700_000_000_000L);

        SplashUI splash = open(SplashUI.class, new Intent());
        // The continue button stays disabled until the terms box is ticked.
        assertFalse(splash.findViewById(R.id.permission_button).isEnabled());
        splash.findViewById(R.id.terms_conditions_check_box).performClick();
        splash.findViewById(R.id.permission_button).performClick();
        assertTrue(splash.isFinishing());

        NotificationPermissionUI access = open(NotificationPermissionUI.class, new Intent());
        assertEquals(app.getString(R.string.enable_permission), text(access, R.id.permission_button));
        access.findViewById(R.id.permission_button).performClick();
        // The button starts a system page for a result. The test grants access and then returns
        // RESULT_OK to that same intent, and the screen then shows the enabled heading.
        Intent settings = shadowOf(access).getNextStartedActivityForResult().intent;
        TestState.grantAccess(true);
        shadowOf(access).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.notification_access_permission_enabled), text(access, R.id.permission_about_heading));

        StoragePermissionUI storage = open(StoragePermissionUI.class, new Intent());
        assertEquals(app.getString(R.string.storage_permission_heading), text(storage, R.id.permission_about_heading));
        storage.findViewById(R.id.permission_button).performClick();
        // The button hands off to Dexter's activity. The test builds that activity from the
        // started intent, grants every permission it asked for and reports both as granted.
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(storage).getNextStartedActivity()).setup().get();
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.storag_permission_enabled), text(storage, R.id.permission_about_heading));

        Bundle conversation = new Bundle();
        conversation.putString("sender_contacts_home_contact_name", "Ann");
        conversation.putString("sender_contacts_home_package_name", "com.whatsapp");
        conversation.putString("sender_contacts_home_app_name", "WhatsApp");
        conversation.putBoolean("is_single_contact", true);
        conversation.putLong("sender_total_messages", 1);
        // These are the same bundle keys the conversation screen reads. One stored message gives
        // the singular subtitle and one row plus a footer.
        MessageUI messages = open(MessageUI.class, new Intent().putExtra("bundle_transfer", conversation));
        assertEquals("1 " + app.getString(R.string.single_message), messages.getSupportActionBar().getSubtitle().toString());
        assertEquals(1 + 1, ((RecyclerView) messages.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());

        Bundle home = new Bundle();
        home.putString("sender", "home");
        // Only created, not started, so the filter dialog can be opened before the background app
        // load is delivered.
        ActivityController<SearchUI> searchScreen = Robolectric.buildActivity(SearchUI.class, new Intent().putExtra("bundle_transfer", home)).create();
        searchScreen.get().findViewById(R.id.searchFilterButton).performClick();
        RecyclerView filters = ShadowDialog.getLatestDialog().findViewById(R.id.filter_packages);
        // The app list has loaded in the background; it reaches the dialog's list only on delivery.
        assertEquals(0, filters.getAdapter().getItemCount());
        // Moving through start and resume and draining the looper delivers the app list, one app,
        // into the dialog already on screen.
        SearchUI search = searchScreen.start().resume().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, filters.getAdapter().getItemCount());
        EditText field = search.findViewById(R.id.searchField);
        field.setText("noon");
        // The IME search action runs the query, and 'noon' matches the single stored message.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());

        SettingsUI settingsScreen = open(SettingsUI.class, new Intent());
        RecyclerView grid = settingsScreen.findViewById(R.id.settings_recycler_view);
        // Five settings rows; the first one opens the app blacklist screen.
        assertEquals(5, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_container).performClick();
        assertEquals(BlacklistAppsUi.class.getName(), shadowOf(settingsScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOtherSplashMovesOnByItselfOnceTheTermsWereAccepted() {
        // With the terms already accepted, the splash waits for no input.
        CommonUtils.setTocAccepted(app, true);
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        assertTrue(!splash.isFinishing());
        // Advancing the main looper's clock by 700 ms lets the delayed step run, and the splash
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(splash.isFinishing());
    }
}
