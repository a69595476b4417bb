/*
 * Robolectric tests of the app's first screens and of its start-up, each driving real activities
 * and reading the shadow's record of started activities to check the next screen by class name.
 * The splash test checks that terms must be ticked and accepted once, then are skipped. The access
 * test checks that notification access is asked for through the system listener settings, and that
 * the app moves on once it is granted. The start test checks the scheduled work, the logger, and
 * when the automatic backup job is added.
 */
package com.unseen.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.work.WorkManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import app.common.CommonUtils;
import applogic.code.AppInitializer;
import applogic.code.ui.BlacklistAppsUi;
import applogic.code.ui.NotificationAccessPermissionActivity;
import applogic.code.ui.SplashScreenActivity;
import applogic.code.works.AutomaticBackupJob;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppInitializer app;

    @Before
    public void setUp() {
        // reset() drops the store and static flags that earlier tests left and revokes
        // notification access. The application it returns is the one Robolectric created for this
        // test.
        app = (AppInitializer) TestState.reset();
    }

    @Test
    public void firstLaunchAsksForTheTermsThenSkipsThem() {
        // setup() runs create, start and resume, so the screen has already chosen whether to show
        // the consent controls.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Button accept = splash.findViewById(R.id.accept_button_id);
        assertEquals(View.VISIBLE, accept.getVisibility());
        assertFalse(accept.isEnabled());
        // Nothing is launched while the terms are unaccepted, and the button stays disabled until
        // the consent box is ticked.
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.consent_check).performClick();
        assertTrue(accept.isEnabled());
        accept.performClick();
        assertTrue(CommonUtils.isTocAccepted(app));
        assertEquals(NotificationAccessPermissionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A second splash in the same test reads the saved acceptance, hides the consent layout
        // and moves straight on to the access screen.
        Activity second = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.consentCheckLayout).getVisibility());
        assertEquals(NotificationAccessPermissionActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accessScreenOpensTheSettingsAndMovesOnOnceGranted() {
        NotificationAccessPermissionActivity screen = Robolectric.buildActivity(NotificationAccessPermissionActivity.class).setup().get();
        Button button = screen.findViewById(R.id.btn_submit);
        assertEquals(app.getString(R.string.tutorial_allow), button.getText().toString());
        button.performClick();
        // The settings are opened for a result, so the user's return is played by receiveResult
        // below.
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.getAction());

        // Access is granted before the result is delivered, because the screen checks the setting
        // when the result comes back.
        TestState.grantAccess(true);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.tutorial_enable_done_title), ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // Once access is granted, the same button moves on to the app list instead of reopening
        // the settings.
        button.performClick();
        assertEquals(BlacklistAppsUi.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertTrue(CommonUtils.isWelcomeNotificationSaved(app));
    }

    @Test
    public void startSchedulesWorkAndPlantsTheLogger() throws Exception {
        WorkManager work = WorkManager.getInstance(app);
        // The application's start ran before this test, enqueuing the unique periodic work but no
        // backup job.
        assertFalse(work.getWorkInfosForUniqueWork("periodicWorkRequest").get().get(0).getState().isFinished());
        assertTrue(work.getWorkInfosByTag(AutomaticBackupJob.TAG).get().isEmpty());
        assertTrue(Timber.treeCount() > 0);

        // The automatic backup is scheduled at start only with both its setting and premium on.
        CommonUtils.setAutomaticBackupOn(true, app);
        // Start is rerun by hand with the new setting, and idling the main looper lets anything it
        // posted finish before the check.
        app.onCreate();
        ShadowLooper.idleMainLooper();
        assertTrue(work.getWorkInfosByTag(AutomaticBackupJob.TAG).get().isEmpty());
        // With premium also on, one more start enqueues exactly one backup job.
        TestState.store().setPremiumVersion(true);
        app.onCreate();
        assertEquals(1, work.getWorkInfosByTag(AutomaticBackupJob.TAG).get().size());
    }
}
