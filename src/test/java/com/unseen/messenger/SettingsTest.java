/*
 * Checks the settings screen and the screens it leads to, under Robolectric. The tap helper finds
 * a tile by its title text and clicks it. opened reads the class of the next activity the screen
 * started, so each tile can be matched to the screen it launches or the dialog it shows. Further
 * tests follow the log-size slider and its pro limit, the time-format choice and restart, clearing
 * messages, the about dialog's intents and version label, the day/night switch, purchase state
 * through PlayStoreBilling, and the troubleshooting status lines.
 */
package com.unseen.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.ikvaesolutions.moreappslib.views.activities.MoreAppsLibraryActivity;
import com.warkiz.tickseekbar.TickSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;

import app.common.CommonUtils;
import applogic.code.listeners.AppMessagesListener;
import applogic.code.ui.BlacklistAppsUi;
import applogic.code.ui.GetProVersionActivity;
import applogic.code.ui.HomeActivity;
import applogic.code.ui.SettingsActivity;
import applogic.code.ui.SplashScreenActivity;
import applogic.code.ui.backup.BackupAndRestoreActivity;
import applogic.code.ui.language.LanguageActivity;
import applogic.code.ui.troubleshooting.TroubleshootingActivity;
import billing.PlayStoreBilling;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;

    @Before
    public void setUp() {
        // reset returns the application, which is used for strings, settings reads and activities
        // started from the application context.
        app = TestState.reset();
    }

    private static SettingsActivity open() {
        // setup runs create through resume, and draining the looper lets startup posts finish.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /** Taps the tile with the given title and returns what it opened, if a screen. */
    private static void tap(SettingsActivity settings, int title) {
        RecyclerView grid = settings.findViewById(R.id.settings_recyclerview);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and the looper drained so its view holder exists before
            // its title is compared with the resource string.
            grid.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) tile.findViewById(R.id.title_text_view)).getText().toString().equals(settings.getString(title))) {
                tile.findViewById(R.id.row_container).performClick();
                // Draining after the click lets the screen or dialog it opens appear before the
                // caller checks.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reaching the end without a match fails the test and names the missing title.
        throw new AssertionError("no tile " + settings.getString(title));
    }

    private static String opened(SettingsActivity settings) {
        // Consumes the next started activity, so each call reads what the most recent tap
        // launched.
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachTileOpensWhatItNames() {
        SettingsActivity settings = open();
        // A free install shows ten tiles; after the pro version is bought the count drops to nine.
        assertEquals(10, ((RecyclerView) settings.findViewById(R.id.settings_recyclerview)).getAdapter().getItemCount());
        tap(settings, R.string.choose_apps);
        Intent choose = shadowOf(settings).getNextStartedActivity();
        assertEquals(BlacklistAppsUi.class.getName(), choose.getComponent().getClassName());
        // The blacklist screen is told through a string extra that it was opened from settings.
        assertEquals("settings", choose.getStringExtra("sender"));
        tap(settings, R.string.buy_pro_version);
        assertEquals(GetProVersionActivity.class.getName(), opened(settings));
        tap(settings, R.string.backup_restore_button);
        assertEquals(BackupAndRestoreActivity.class.getName(), opened(settings));
        tap(settings, R.string.troubleshooting);
        assertEquals(TroubleshootingActivity.class.getName(), opened(settings));
        tap(settings, R.string.app_language);
        assertEquals(LanguageActivity.class.getName(), opened(settings));
        tap(settings, R.string.check_our_other_apps);
        assertEquals(MoreAppsLibraryActivity.class.getName(), opened(settings));
        tap(settings, R.string.change_log_size);
        // These four tiles show a dialog instead of a screen, and each check looks for a view that
        // only that dialog has.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.logSizeSeekBar) != null);
        tap(settings, R.string.time_format);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.timeFormatRadioGroup) != null);
        tap(settings, R.string.about_and_help);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.appVersion) != null);
        tap(settings, R.string.clear_messages);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive) != null);
    }

    @Test
    public void logSizeSavesATickAndUnlimitedOnlyForPro() {
        SettingsActivity settings = open();
        tap(settings, R.string.change_log_size);
        Dialog sheet = ShadowDialog.getLatestDialog();
        TickSeekBar slider = sheet.findViewById(R.id.logSizeSeekBar);
        // The slider opens on tick 2; moving it to tick 1 shows ' : 15', and Done saves 15.
        assertEquals(2, slider.getProgress());
        slider.setProgress(1);
        assertEquals(" : 15", ((TextView) sheet.findViewById(R.id.logSizeText)).getText().toString());
        sheet.findViewById(R.id.doneButtonDialog).performClick();
        assertEquals(15, CommonUtils.getLogSize(app));

        tap(settings, R.string.change_log_size);
        sheet = ShadowDialog.getLatestDialog();
        slider = sheet.findViewById(R.id.logSizeSeekBar);
        // Reopening puts the slider back on tick 1, the tick for the saved 15.
        assertEquals(1, slider.getProgress());
        slider.setProgress(4);
        Button done = sheet.findViewById(R.id.doneButtonDialog);
        // For a non-pro user, tick 4 turns Done into a buy button. Tapping it opens the purchase
        // screen and leaves the saved 15 in place.
        assertEquals(app.getString(R.string.buy_pro_short), done.getText().toString());
        done.performClick();
        assertEquals(GetProVersionActivity.class.getName(), opened(settings));
        assertEquals(15, CommonUtils.getLogSize(app));
    }

    @Test
    public void timeFormatIsSavedAndTheAppRestarts() {
        SettingsActivity settings = open();
        tap(settings, R.string.time_format);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.radioButtonTwentyFourHour)).setChecked(true);
        ((RadioButton) sheet.findViewById(R.id.radioButtonDDMMYYYY)).setChecked(true);
        // Saving stores '24-hours' and 'ddmmyyyy', then restarts the app at the splash screen from
        // the application context and clears the task.
        sheet.findViewById(R.id.setTimeFormat).performClick();
        assertEquals("24-hours", CommonUtils.getTimeFormat(app));
        assertEquals("ddmmyyyy", CommonUtils.getDateFormat(app));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void clearMessagesEmptiesTheStoreAndMarksHomeForReload() {
        TestState.message("com.whatsapp", "Ann", "hi", 1_700_000_000_000L);
        // Cleared first so the final check shows that clearing set it.
        HomeActivity.refreshRequired = false;
        SettingsActivity settings = open();
        tap(settings, R.string.clear_messages);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals(0, TestState.store().getMessageCount());
        assertTrue(HomeActivity.refreshRequired);
    }

    @Test
    public void aboutAndHelpOpenTheirIntentsAndShowTheVersion() {
        SettingsActivity settings = open();
        tap(settings, R.string.about_and_help);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.app_name_nickname) + " 5.3", ((TextView) sheet.findViewById(R.id.appVersion)).getText().toString());
        sheet.findViewById(R.id.rateAppLater).performClick();
        // Each row of the about dialog starts a chooser, and the intent it wraps sits in
        // EXTRA_INTENT; the rate-later row wraps a SENDTO.
        Intent support = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, support.getAction());
        String[] expected = {Intent.ACTION_VIEW, Intent.ACTION_SEND, Intent.ACTION_VIEW};
        int[] rows = {R.id.rateApp, R.id.inviteFriends, R.id.privacyPolicyLayout};
        for (int i = 0; i < rows.length; i++) {
            // The dialog is reopened for every row, and the wrapped actions are compared in turn:
            // rate is VIEW, invite is SEND, privacy policy is VIEW.
            tap(settings, R.string.about_and_help);
            ShadowDialog.getLatestDialog().findViewById(rows[i]).performClick();
            assertEquals(expected[i], ((Intent) shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        }

        // Once the premium flag is set, a freshly opened screen adds the special label after the
        // version.
        TestState.store().setPremiumVersion(true);
        settings = open();
        tap(settings, R.string.about_and_help);
        assertEquals(app.getString(R.string.app_name_nickname) + " 5.3 (" + app.getString(R.string.special_label) + ")",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.appVersion)).getText().toString());
    }

    @Test
    public void dayNightSwitchFlipsTheModeAndTheScreenComesBackInIt() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        assertEquals(app.getString(R.string.day), ((TextView) settings.findViewById(R.id.status)).getText().toString());
        // Tapping the switch flips the saved mode, and after a second of looper time the default
        // night mode is YES.
        settings.findViewById(R.id.day_night_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(CommonUtils.isDayMode(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // controller.get() is expected to return a screen that shows the night label.
        SettingsActivity recreated = controller.get();
        assertEquals(app.getString(R.string.night), ((TextView) recreated.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void theStoreAnswersNotBoughtUntilATestBuysThePro() {
        GetProVersionActivity pro = Robolectric.buildActivity(GetProVersionActivity.class).setup().get();
        pro.findViewById(R.id.buy_button).performClick();
        // Before setPurchased is called, the billing reports not bought and no premium flag is
        // set.
        assertEquals(app.getString(R.string.pro_not_purchased), ((TextView) pro.findViewById(R.id.purchase_status)).getText().toString());
        assertFalse(CommonUtils.isPremiumVersion(app));

        // setPurchased(true) makes the next buy tap succeed and set the premium flag.
        PlayStoreBilling.setPurchased(true);
        pro.findViewById(R.id.buy_button).performClick();
        assertTrue(CommonUtils.isPremiumVersion(app));
        SettingsActivity settings = open();
        assertEquals(9, ((RecyclerView) settings.findViewById(R.id.settings_recyclerview)).getAdapter().getItemCount());
        tap(settings, R.string.change_log_size);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TickSeekBar) sheet.findViewById(R.id.logSizeSeekBar)).setProgress(4);
        sheet.findViewById(R.id.doneButtonDialog).performClick();
        // For pro users, tick 4 saves 999.
        assertEquals(999, CommonUtils.getLogSize(app));
    }

    @Test
    public void troubleshootingShowsAccessAndTheListener() {
        TestState.grantAccess(true);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, AppMessagesListener.class);
        // Lists the listener service as running, so the screen shows it connected.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        TroubleshootingActivity screen = Robolectric.buildActivity(TroubleshootingActivity.class).setup().get();
        assertEquals(app.getString(R.string.access_granted), ((TextView) screen.findViewById(R.id.access_status)).getText().toString());
        assertEquals(app.getString(R.string.listener_connected), ((TextView) screen.findViewById(R.id.listener_status)).getText().toString());
        screen.findViewById(R.id.open_access_settings).performClick();
        // The button opens the system notification-listener settings.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
