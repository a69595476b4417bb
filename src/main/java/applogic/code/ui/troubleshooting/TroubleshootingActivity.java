/*
 * Diagnoses message capture. onCreate builds the toolbar and wires the button that opens the
 * notification access settings. onResume fills both status lines from CommonUtils checks, so they
 * are current each time the screen comes to the front.
 */
package applogic.code.ui.troubleshooting;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.base.ThemedActivity;
import app.common.CommonUtils;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import applogic.code.listeners.AppMessagesListener;

/**
 * Shows whether the app has notification access and whether its message listener is running, with
 * the button that opens the access settings.
 */
public class TroubleshootingActivity extends ThemedActivity {
    /**
     * Used as the category of both log events.
     */
    private final String screenName = "Troubleshooting UI";
    private TextView accessStatus;
    private TextView listenerStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_troubleshooting);
        setSupportActionBar((Toolbar) findViewById(IdRes.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(StringRes.troubleshooting);
        accessStatus = findViewById(IdRes.access_status);
        listenerStatus = findViewById(IdRes.listener_status);
        findViewById(IdRes.open_access_settings).setOnClickListener(view -> {
            startActivity(CommonUtils.getNotificationAccessSettingsIntent());
            CommonUtils.logEvent(screenName, "Click", "Notification Access Settings");
        });
        CommonUtils.logEvent(screenName, "Visit", "Troubleshooting");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume instead of onCreate, so returning from the access settings shows the new
        // state without reopening the screen.
        accessStatus.setText(CommonUtils.hasNotificationAccess(this) ? StringRes.access_granted : StringRes.access_missing);
        // Checks the same AppMessagesListener component that PeriodicWork asks the system to
        // rebind when it is not running.
        listenerStatus.setText(CommonUtils.isListenerServiceRunning(this, new ComponentName(this, AppMessagesListener.class))
                ? StringRes.listener_connected : StringRes.listener_disconnected);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        // Returns true for every item; only home does anything, by going back.
        return true;
    }
}
