/*
 * Guides the user to grant notification listener access and then moves on to the app's startup
 * screen. updateUi sets the icon, title, description and button label from
 * CommonUtils.hasNotificationAccess. It runs in onCreate and again when the settings screen
 * returns under request code 734. The one button either opens the access settings or, once access
 * is granted, sends a welcome notification if none is saved, starts the startup intent and
 * finishes.
 */
package applogic.code.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.base.ThemedActivity;
import app.common.CommonUtils;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

public class NotificationAccessPermissionActivity extends ThemedActivity
{
    Activity hostActivity;
    Context appContext;
    Resources resources;

    TextView titleText;
    TextView descriptionText;
    ImageView iconView;
    Button actionButton;
    RelativeLayout rootLayout;

    String screenName = "Notification Permission UI";

    /**
     * Access is checked again at click time, so the button acts on the current permission state
     * rather than on the label shown.
     */
    private void onActionClicked(View view)
    {
        if (CommonUtils.hasNotificationAccess(appContext))
        {
            if (!CommonUtils.isWelcomeNotificationSaved(appContext))
            {
                // The welcome notification is sent only while isWelcomeNotificationSaved reports
                // false.
                CommonUtils.sendSingleMessageNotification(appContext); // send welcome msg
            }

            startActivity(CommonUtils.getStartupIntent(appContext, hostActivity));

            // Finishing removes this screen from the back stack, so back from the startup screen
            // does not return here.
            hostActivity.finish();
        }
        else
        {
            // open notification access settings
            openAccessSettings();
        }
    }

    // open notification access permission settings
    private void openAccessSettings()
    {
        // startActivityForResult throws when no activity handles the settings intent; the catch
        // shows a toast and logs the exception message.
        try
        {
            // open android notification settings
            startActivityForResult(CommonUtils.getNotificationAccessSettingsIntent(), 734);

            // log event
            CommonUtils.logEvent(screenName, "Event", "Settings Opened");
        }
        catch (Exception e)
        {
            CommonUtils.showToast(
                    appContext, resources.getString(StringRes.settings_open_error));
            // log event
            CommonUtils.logEvent(screenName, "Error", "Unable to open Settings: " + e.getMessage());
        }
    }

    private void updateUi()
    {
        // Both branches set all four views, so calling this repeatedly always leaves a consistent
        // screen.
        if (CommonUtils.hasNotificationAccess(appContext))
        {
            iconView.setImageDrawable(ContextCompat.getDrawable(hostActivity, DrawableRes.ic_notification));
            titleText.setText(StringRes.tutorial_enable_done_title);
            descriptionText.setText(StringRes.tutorial_enable_done);
            actionButton.setText(StringRes.tutorial_open_wa);
            // log event
            CommonUtils.logEvent(screenName, "Event", "Notification Access Permission Enabled");
        }
        else
        {
            iconView.setImageDrawable(ContextCompat.getDrawable(hostActivity, DrawableRes.ic_not_access));
            titleText.setText(StringRes.tutorial_enable_now_title);
            descriptionText.setText(StringRes.tutorial_enable_now);
            actionButton.setText(StringRes.tutorial_allow);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code sent by openAccessSettings refreshes the UI; the result code is
        // not checked, because access is read directly.
        if (requestCode == 734)
        {
            // coming back from Android's notification listener settings page
            // log event
            CommonUtils.logEvent(screenName, "Event", "Coming Back from Settings");
            updateUi();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.notification_access_permission_ui);

        hostActivity = this;
        appContext = getApplicationContext();
        resources = appContext.getResources();

        setSupportActionBar((Toolbar) findViewById(IdRes.toolbar));
        // Any exception while styling or setting the title is ignored, leaving the default title.
        try
        {
            getSupportActionBar().setTitle(CommonUtils.createTypefaceSpannable(appContext.getResources().getString(StringRes.notification_access_title), appContext));
        } catch (Exception ignored){}

        rootLayout = (RelativeLayout) findViewById(IdRes.permission_root);
        iconView = (ImageView) findViewById(IdRes.image);
        titleText = (TextView) findViewById(IdRes.title);
        descriptionText = (TextView) findViewById(IdRes.desc);
        actionButton = (Button) findViewById(IdRes.btn_submit);
        // The button is enabled and its text color is set explicitly before the first updateUi
        // call fills in its label.
        actionButton.setEnabled(true);
        actionButton.setTextColor(ContextCompat.getColor(appContext, ColorRes.button_text));

        // show permission status using icon, title and description
        updateUi();

        // The listener is attached after the first updateUi, so the label is set before any click.
        actionButton.setOnClickListener(this::onActionClicked);

        // log event
        CommonUtils.logEvent(screenName, "Visit", "Notification Access Permission");
    }
}
