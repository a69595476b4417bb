/*
 * Asks the user to grant notification listener access and lets them continue once it is granted.
 * onCreate binds the views and calls updatePermissionState, which picks the icon, texts and button
 * label from the current access state. The button either launches the startup intent from
 * CommonUtils and finishes, or opens the system listener settings with request code 734.
 * onActivityResult for that code refreshes the state when the user comes back.
 */
package applogic.code.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.common.CommonUtils;

import com.unseen.messenger.R;

public class NotificationPermissionUI extends AppCompatActivity {

    Activity activity;
    Context context;
    Resources resources;
    RelativeLayout rootLayout;
    ImageView statusIcon;
    TextView headingText;
    TextView subHeadingText;
    Button permissionButton;
    String tag = "Notification Permission UI";

    /**
     * If no activity handles the settings action the start throws; the catch shows a toast and
     * logs the error instead of crashing.
     */
    private void openNotificationSettings() {
        try {
            startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 734);
            CommonUtils.logEvent(tag, "Event", "Settings Opened");
        } catch (Exception e) {
            CommonUtils.showToast(context, resources.getString(R.string.can_not_open_notification_access_screen));
            CommonUtils.logEvent(tag, "Error", "Unable to open Settings: " + e.getMessage());
        }
    }

    /**
     * Only updates the UI; the click handler checks access again itself, so the button acts on the
     * state at the moment of the tap.
     */
    private void updatePermissionState() {
        if (CommonUtils.hasNotificationAccess(context)) {
            statusIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_permission_enabled));
            headingText.setText(R.string.notification_access_permission_enabled);
            subHeadingText.setText(R.string.notification_access_permission_enabled_description);
            permissionButton.setText(R.string.permission_enabled_continue);
            CommonUtils.logEvent(tag, "Event", "Notification Access Permission Enabled");
        } else {
            statusIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_notification_access_permission));
            headingText.setText(R.string.notification_access_permission_heading);
            subHeadingText.setText(R.string.notification_access_permission_sub_heading);
            permissionButton.setText(R.string.enable_permission);
        }
    }

    /**
     * Results are matched by the same 734 used in openNotificationSettings; other request codes
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 734) {
            CommonUtils.logEvent(tag, "Event", "Coming Back from Settings");
            updatePermissionState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        activity = this;
        context = getApplicationContext();
        resources = context.getResources();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A failure while setting the title is swallowed, leaving the toolbar's default title.
        try {
            getSupportActionBar().setTitle(CommonUtils.createTypefaceSpannable(context.getResources().getString(R.string.notification_permission_ui), context));
        } catch (Exception e) {

        }
        rootLayout = findViewById(R.id.root_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootLayout.setSystemUiVisibility(rootLayout.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        statusIcon = findViewById(R.id.permissions_app_icon);
        headingText = findViewById(R.id.permission_about_heading);
        subHeadingText = findViewById(R.id.permission_about_sub_heading);
        permissionButton = findViewById(R.id.permission_button);
        // The button stays enabled in both states because it serves as both the grant action and
        // the continue action.
        permissionButton.setEnabled(true);
        // Called before the listener is attached, so the first frame already shows the right texts
        // for the current state.
        updatePermissionState();
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after starting the next screen keeps this one off the back stack.
                if (CommonUtils.hasNotificationAccess(context)) {
                    startActivity(CommonUtils.getStartupIntent(context, activity));
                    finish();
                } else
                    openNotificationSettings();
            }
        });
        CommonUtils.logEvent(tag, "Visit", "Notification Access Permission");
    }
}
