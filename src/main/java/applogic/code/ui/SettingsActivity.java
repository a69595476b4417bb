/*
 * Builds the settings screen as a two-column grid of rows and routes each row tap to a dialog or
 * to another screen. onCreate wires the toolbar, grid and adapter, fills the rows through
 * buildSettingsItems and sets up the day/night switch. The adapter reports taps back through
 * onRowSelected, which switches on the row id. The log size, time and date format, clear messages
 * and about/help dialogs write their results through CommonUtils. The premium flag, read once in
 * onCreate, decides which rows appear and whether the unlimited log size can be saved.
 */
package applogic.code.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applogic.code.ui.backup.BackupAndRestoreActivity;
import applogic.code.ui.language.LanguageActivity;
import applogic.code.ui.troubleshooting.TroubleshootingActivity;

import com.unseen.messenger.R;

import app.ui.adapters.ColorCodedAdapter;

import app.ads.AdsHelper;

import app.database.MessageDatabase;

import app.common.CommonUtils;

import app.listeners.RowClickListener;

import model.Row;

import app.base.ThemedActivity;

import com.google.ads.consent.ConsentInformation;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.ikvaesolutions.moreappslib.views.activities.MoreAppsLibraryActivity;
import com.mahfa.dnswitch.DayNightSwitch;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.SeekParams;
import com.warkiz.tickseekbar.TickSeekBar;

import com.mahfa.dnswitch.DayNightSwitchAnimListener;

import app.dialog.AppDialog;


import java.util.ArrayList;

public class SettingsActivity extends ThemedActivity implements RowClickListener {

    /**
     * Screen label passed as the first argument of every analytics event logged from this
     * activity.
     */
    final String screenName = "Settings UI";
    Activity activity;
    Context context;
    RelativeLayout layout;
    Toolbar toolbar;
    RecyclerView recyclerView;
    ArrayList<Row> items;
    ColorCodedAdapter adapter;
    GridLayoutManager layoutManager;
    RelativeLayout dayNightContainer;
    DayNightSwitch dayNightSwitch;
    AppCompatTextView statusText;
    /**
     * Shared between the log size dialog's seek listener, which writes it, and onLogSizeSaved,
     * which reads it; 999 marks the unlimited setting. It is reloaded from storage each time the
     * dialog opens, so its starting value only matters before then.
     */
    int logSize = 50;
    /**
     * Cached once in onCreate, so a change to the premium state is not picked up until the
     * activity is created again.
     */
    boolean premium = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_ui);
        activity = SettingsActivity.this;
        // The application context serves resources, storage calls and most intents; dialogs and
        // drawables are built from the activity instead.
        context = getApplicationContext();
        layout = activity.findViewById(R.id.relativeLayout);
        toolbar = findViewById(R.id.toolbar_id);
        recyclerView = findViewById(R.id.settings_recyclerview);
        dayNightContainer = findViewById(R.id.day_night_container);
        dayNightSwitch = findViewById(R.id.day_night_switch);
        statusText = findViewById(R.id.status);
        // Set Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be read before buildSettingsItems, which uses it to decide whether the purchase row
        // is added.
        premium = CommonUtils.isPremiumVersion(context);
        // Fill and Show list
        items = new ArrayList<>();
        adapter = new ColorCodedAdapter(context, items, this);

        // Two columns; spanSizeLookup lets the purchase row take a whole line while the other rows
        // pair up side by side.
        layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // fill list items
        buildSettingsItems();
        setupDayNightSwitch();
        CommonUtils.logEvent(screenName, "Visit", "Settings");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the toolbar's up arrow is handled, and it acts like the back button; true is
        // returned for every item, handled or not.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    // The premium row (type 5) spans both columns
    GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        // The position indexes the adapter's items list, so it stays valid only while that list
        // matches the rows the grid shows.
        @Override
        public int getSpanSize(int position) {
            // Only a row of type 5 spans both of the two columns; every other row takes one.
            return adapter.items.get(position).getType() == 5 ? 2 : 1;
        }
    };

    /**
     * Bottom sheet of about and help options; each option's handler dismisses the sheet before it
     * acts.
     */
    private void showAboutDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.about_and_help_layout);
        RelativeLayout rate_later = dialog.findViewById(R.id.rateAppLater);
        RelativeLayout rate_app = dialog.findViewById(R.id.rateApp);
        RelativeLayout invite = dialog.findViewById(R.id.inviteFriends);
        RelativeLayout ad_choice = dialog.findViewById(R.id.adChoiceLayout);
        RelativeLayout privacy_policy = dialog.findViewById(R.id.privacyPolicyLayout);
        TextView appVersion = dialog.findViewById(R.id.appVersion);

        rate_later.setOnClickListener(v -> onRateLater(dialog, v));

        rate_app.setOnClickListener(v -> onRateAppClicked(dialog, v));

        invite.setOnClickListener(v -> onInviteFriendsClicked(dialog, v));

        privacy_policy.setOnClickListener(v -> onPrivacyPolicyClicked(dialog, v));

        // The ad choice option is offered only when the consent library reports the request
        // location as in the EEA or unknown; otherwise the row is hidden.
        if (ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown()) {
            ad_choice.setOnClickListener(v -> onAdChoiceClicked(dialog, v));
        } else {
            ad_choice.setVisibility(View.GONE);
        }

            String specialVersion = "5.3";
            // Premium users see the special label in parentheses after the nickname and fixed
            // version text; others see nickname and version only.
            if (premium) {
                appVersion.setText(context.getResources().getString(R.string.app_name_nickname) + " " + specialVersion + " (" + context.getResources().getString(R.string.special_label) + ")");
            } else {
                appVersion.setText(context.getResources().getString(R.string.app_name_nickname) + " " + specialVersion);
            }


        dialog.show();
    }

    /**
     * The rate-later option closes the sheet and then opens the support contact flow from
     * CommonUtils.
     */
    private void onRateLater(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        CommonUtils.contactSupport(context);
    }

    private void onRateAppClicked(BottomSheetDialog dialog, View v) {
        // Wraps a view intent for the store page in a chooser titled with the share string, closes
        // the sheet, starts the chooser and logs the click.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.chatlog"));
        Intent rateChooser = Intent.createChooser(rateIntent, context.getResources().getString(R.string.share));
        rateChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.dismiss();
        startActivity(rateChooser);
        CommonUtils.logEvent(screenName, "Click", "Rate App");
    }

    /**
     * Sends a fixed invite message followed by the store link through a send chooser, then logs
     * the click.
     */
    private void onInviteFriendsClicked(BottomSheetDialog dialog, View v) {
        Intent inviteIntent = new Intent();
        inviteIntent.setAction(Intent.ACTION_SEND);
        inviteIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.invite_friends_message_array_2) + "\nhttps://play.google.com/store/apps/details?id=com.example.chatlog");
        Intent inviteShareIntent = Intent.createChooser(inviteIntent, context.getResources().getString(R.string.share));
        inviteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        inviteIntent.setType("text/*");
        dialog.dismiss();
        startActivity(inviteShareIntent);
        CommonUtils.logEvent(screenName, "Click", "Invite Friends");
    }

    private void onPrivacyPolicyClicked(BottomSheetDialog dialog, View v) {
        // Opens the privacy policy page through a chooser, in the same way onRateAppClicked opens
        // the store page.
        Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
        privacyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        privacyIntent.setData(Uri.parse("https://chatlog-app.example/privacy-policy/"));
        Intent privacyChooser = Intent.createChooser(privacyIntent, context.getResources().getString(R.string.share));
        privacyChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.dismiss();
        startActivity(privacyChooser);
        CommonUtils.logEvent(screenName, "Click", "Privacy Policy");
    }

    /**
     * Closes the sheet first, then hands the consent choice over to AdsHelper.
     */
    private void onAdChoiceClicked(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        AdsHelper.showAdsChoiceDialog(activity);
        CommonUtils.logEvent(screenName, "Click", "Ad Choice");
    }

    /**
     * Radio buttons are preset from the stored formats: any stored time format other than
     * "12-hours" checks 24-hour, and any date format other than "ddmmyyyy" checks month-first.
     */
    private void showTimeFormatDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.time_format_layout);
        AppCompatButton done = dialog.findViewById(R.id.setTimeFormat);
        RadioGroup radioGroup = dialog.findViewById(R.id.timeFormatRadioGroup);
        RadioGroup date = dialog.findViewById(R.id.dateFormatRadioGroup);
        MaterialRadioButton twelveHour = dialog.findViewById(R.id.radioButtonTwelveHour);
        MaterialRadioButton twentyFourHour = dialog.findViewById(R.id.radioButtonTwentyFourHour);
        MaterialRadioButton mmddyyyy = dialog.findViewById(R.id.radioButtonMMDDYYYY);
        MaterialRadioButton ddmmyyyy = dialog.findViewById(R.id.radioButtonDDMMYYYY);

        String currentTimeFormat = CommonUtils.getTimeFormat(context);
        String currentDateFormat = CommonUtils.getDateFormat(context);

        if (currentTimeFormat.equals("12-hours")) {
            twelveHour.setChecked(true);
            twentyFourHour.setChecked(false);
        } else {
            twelveHour.setChecked(false);
            twentyFourHour.setChecked(true);
        }

        if (currentDateFormat.equals("ddmmyyyy")) {
            ddmmyyyy.setChecked(true);
            mmddyyyy.setChecked(false);
        } else {
            ddmmyyyy.setChecked(false);
            mmddyyyy.setChecked(true);
        }

        // Nothing is stored until Done is pressed; closing the sheet any other way keeps the
        // stored formats.
        done.setOnClickListener(v -> onTimeFormatSaved(radioGroup, date, dialog, v));
        dialog.show();
    }

    private void onTimeFormatSaved(RadioGroup radioGroup, RadioGroup date, BottomSheetDialog dialog, View v) {
        int selectedTimeFormat = radioGroup.getCheckedRadioButtonId();
        int selectedDateFormat = date.getCheckedRadioButtonId();

        // Any checked id other than the twelve-hour button, including -1 when none is checked, is
        // stored as "24-hours"; likewise anything but the day-first button stores "mmddyyyy". Both
        // values are written before the toast and the CommonUtils.restartApp call.
        CommonUtils.setTimeFormat(context, (selectedTimeFormat == R.id.radioButtonTwelveHour)
                ? "12-hours" : "24-hours");
        CommonUtils.setDateFormat(context, (selectedDateFormat == R.id.radioButtonDDMMYYYY)
                ? "ddmmyyyy" : "mmddyyyy");
        dialog.dismiss();
        Toast.makeText(context, context.getString(R.string.restart_required), Toast.LENGTH_SHORT).show();
        CommonUtils.restartApp(context);
    }

    /**
     * Confirmation dialog: Yes deletes every stored message, Close only dismisses it.
     */
    private void showClearMessagesDialog() {
        new AppDialog.Builder(SettingsActivity.this)
                .setIcon(AppCompatResources.getDrawable(activity, R.drawable.clear_icon_2))
                .setTitle(context.getResources().getString(R.string.clear_button))
                .setMessage(context.getResources().getString(R.string.clear_messages_warning_message))
                .setPositiveText(context.getResources().getString(R.string.yes))
                .setPositiveListener((view, dialog) -> onClearMessagesConfirmed(view, dialog))
                .setNegativeText(context.getResources().getString(R.string.close))
                .setNegativeListener((view, dialog) -> onDialogDismissClicked(view, dialog))
                .setTitleAlignment(AppDialog.TextAlignment.CENTER)
                .setMessageAlignment(AppDialog.TextAlignment.CENTER)
                .setCancelable(true)
                .setContentGravity(AppDialog.ContentGravity.CENTER)
                .show();
    }

    private void onClearMessagesConfirmed(View v, @NonNull Dialog dialog) {
        // The database is opened, emptied and closed before any feedback is shown.
        MessageDatabase database = MessageDatabase.getInstance(context);
        database.deleteAllMessages();
        database.close();
        // Sets the static flag HomeActivity.refreshRequired, which this activity shares with
        // HomeActivity, once the delete has run.
        HomeActivity.refreshRequired = true;
        dialog.dismiss();
        showToast(context.getResources().getString(R.string.all_messages_deleted));
        CommonUtils.logEvent(screenName, "Event", "All Messages Cleared");
    }

    private static void onDialogDismissClicked(View v, @NonNull Dialog dialog) {
        dialog.dismiss();
    }

    /**
     * Single entry point for the log size row; the work happens in showLogSizeSeekDialog.
     */
    private void showLogSizeDialog() {
        showLogSizeSeekDialog();
    }

    /**
     * Reads the logSize field the seek listener last wrote; any size other than 999 is stored
     * right away.
     */
    private void onLogSizeSaved(BottomSheetDialog dialog, View v) {
        // 999 stands for an unlimited log size, which needs the premium version
        if (logSize == 999) {
            if (premium) {
                CommonUtils.setLogSize(context, logSize);
                CommonUtils.logEvent(screenName, "Event", "Log Changed to Unlimited");
            } else {
                // A non-premium user who picked unlimited is sent to the purchase screen with
                // sender "buy_pro", and no size is stored.
                Intent changeLogIntent = new Intent(context, GetProVersionActivity.class);
                changeLogIntent.putExtra("sender", "buy_pro");
                startActivity(changeLogIntent);
                dialog.dismiss();
                CommonUtils.logEvent(screenName, "Click", "Get Premium for changing log size to Unlimited");
            }
        } else {
            CommonUtils.setLogSize(context, logSize);
        }
        // The sheet is closed on every path, stored or not.
        dialog.dismiss();
    }

    private static void dismissDialog(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Not cancelable, so the sheet closes only through the Cancel or Done buttons.
     */
    private void showLogSizeSeekDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.log_size_layout);

        TextView logSizeText = dialog.findViewById(R.id.logSizeText);
        TextView premiumMessage = dialog.findViewById(R.id.premiumMessage);
        Button cancelButton = dialog.findViewById(R.id.cancelButtonDialog);
        Button doneButton = dialog.findViewById(R.id.doneButtonDialog);

        // Loads the stored size into the shared field; Cancel leaves storage unchanged even when
        // the field has since moved.
        logSize = CommonUtils.getLogSize(context);

        TickSeekBar logSizes = dialog.findViewById(R.id.logSizeSeekBar);
        // Example: a stored size of 20 places the thumb at progress 50.
        logSizes.setProgress(logSizeToProgress(logSize));
        logSizes.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                logSizeText.setText(formatLogSizeLabel(seekParams.tickText));
                // The infinity tick maps to the 999 sentinel; for non-premium users it also shows
                // the premium message and relabels Done as the buy text.
                if (seekParams.tickText.equalsIgnoreCase("∞")) {
                    logSize = 999;
                    if (!premium) {
                        premiumMessage.setVisibility(View.VISIBLE);
                        doneButton.setText(context.getResources().getString(R.string.buy_pro_short));
                    }
                } else {
                    // Every other tick text must be a plain integer, since it is parsed directly;
                    // picking a number also hides the premium message and restores the Done label.
                    logSize = Integer.parseInt(seekParams.tickText);
                    premiumMessage.setVisibility(View.GONE);
                    doneButton.setText(context.getResources().getString(R.string.done));
                }
            }

            @Override
            public void onStartTrackingTouch(TickSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(TickSeekBar seekBar) {

            }
        });
        // The first label comes from the stored size: 999 hits the "999" case of
        // formatLogSizeLabel and shows the unlimited text.
        logSizeText.setText(formatLogSizeLabel(String.valueOf(logSize)));
        doneButton.setOnClickListener(v -> onLogSizeSaved(dialog, v));

        cancelButton.setOnClickListener(v -> dismissDialog(dialog, v));

        dialog.show();
    }

    /**
     * Turns a tick text or a stored size into the label suffix. Example: "15" gives " : 15"; "∞"
     * and "999" both give the localized unlimited word; any other text, such as "10", falls
     * through to " : 10".
     */
    private String formatLogSizeLabel(String progress) {
        return switch (progress) {
            case "25" -> " : 25";
            case "20" -> " : 20";
            case "∞", "999" -> " : " + context.getResources().getString(R.string.unlimited);
            case "15" -> " : 15";
            default -> " : 10";
        };
    }


    /**
     * Maps a stored size to a seek bar position in steps of 25: 15 gives 25, 20 gives 50, 25 gives
     * 75 and 999 gives 100, while any other size, such as 10, gives 0.
     */
    private float logSizeToProgress(int logSize) {
        return switch (logSize) {
            case 999 -> 100;
            case 25 -> 75;
            case 20 -> 50;
            case 15 -> 25;
            default -> 0;
        };
    }

    /**
     * Shows the stored mode without animating, since the second argument is false, then links the
     * container tap, the switch state and the end of the switch animation.
     */
    private void setupDayNightSwitch() {
        if (CommonUtils.isDayMode(context)) {
            dayNightSwitch.setIsNight(false, false);
            statusText.setText(context.getResources().getString(R.string.day));
        } else {
            dayNightSwitch.setIsNight(true, false);
            statusText.setText(context.getResources().getString(R.string.night));
        }

        // A tap anywhere in the container is passed on to the switch as a click.
        dayNightContainer.setOnClickListener(this::onDayNightClicked);

        // Each change of the switch stores the night flag at once through a static handler, before
        // the animation has finished.
        dayNightSwitch.setListener(SettingsActivity::onDayNightChanged);

        dayNightSwitch.setAnimListener(new DayNightSwitchAnimListener() {
            @Override
            public void onAnimValueChanged(float fraction) {

            }

            @Override
            public void onAnimStart() {

            }

            @Override
            public void onAnimEnd() {
                // Runs after the toggle animation: applies the stored theme mode, updates the
                // status label, then recreates the activity so the new theme takes effect.
                CommonUtils.applyThemeMode(context);
                if (CommonUtils.isDayMode(context)) {
                    statusText.setText(context.getResources().getString(R.string.day));
                } else {
                    statusText.setText(context.getResources().getString(R.string.night));
                }
                // The window animation is set before recreate so that the rebuild uses this
                // transition.
                getWindow().setWindowAnimations(R.style.WindowAnimationTransition);
                recreate();
            }
        });
    }

    private static void onDayNightChanged(boolean isNight) {
        CommonUtils.setNightModeEnabled(isNight);
    }

    private void onDayNightClicked(View v) {
        dayNightSwitch.callOnClick();
    }

    /**
     * The number in each row is the id that onRowSelected switches on; the order of adds is the
     * order shown. The type 5 purchase row is added only for non-premium users, which moves every
     * later row by one.
     */
    private void buildSettingsItems() {
        items.add(new Row(3, context.getResources().getString(R.string.change_log_size), context.getResources().getString(R.string.change_log_size_message), ContextCompat.getDrawable(activity, R.drawable.log_size_icon)));
        items.add(new Row(1, context.getResources().getString(R.string.choose_apps), context.getResources().getString(R.string.choose_apps_description), ContextCompat.getDrawable(activity, R.drawable.choose_app_icon)));
        if (!premium) {
            items.add(new Row(5, context.getResources().getString(R.string.buy_pro_version), context.getResources().getString(R.string.buy_pro_version_message), ContextCompat.getDrawable(activity, R.drawable.buy_image)));
        }

        items.add(new Row(10, context.getResources().getString(R.string.backup_restore_button), context.getResources().getString(R.string.backup_restore_message), ContextCompat.getDrawable(activity, R.drawable.backup_2)));
        items.add(new Row(7, context.getResources().getString(R.string.troubleshooting), context.getResources().getString(R.string.troubleshooting_message), ContextCompat.getDrawable(activity, R.drawable.settings_push)));
        items.add(new Row(6, context.getResources().getString(R.string.app_language), context.getResources().getString(R.string.choose_your_language_text), ContextCompat.getDrawable(activity, R.drawable.language_icon)));
        items.add(new Row(9, context.getResources().getString(R.string.time_format), context.getResources().getString(R.string.time_format_button_message), ContextCompat.getDrawable(activity, R.drawable.time_icon)));

        items.add(new Row(2, context.getResources().getString(R.string.clear_messages), context.getResources().getString(R.string.clear_messages_message), ContextCompat.getDrawable(activity, R.drawable.clear_icon_2)));
        items.add(new Row(4, context.getResources().getString(R.string.about_and_help), context.getResources().getString(R.string.about_and_help_message), ContextCompat.getDrawable(activity, R.drawable.ic_info)));
        items.add(new Row(8, context.getResources().getString(R.string.check_our_other_apps), context.getResources().getString(R.string.more_apps_message), ContextCompat.getDrawable(activity, R.drawable.messenger_launcher_icon)));
    }

    /**
     * Centered vertically rather than at the default toast position.
     */
    private void showToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * Dispatches on the row id given in buildSettingsItems: ids 1, 5, 6, 7, 8 and 10 open other
     * screens, while 2, 3, 4 and 9 open dialogs in this activity.
     */
    @Override
    public void onRowSelected(int id) {
        String clickInfo = "";
        switch (id) {
            case 3:
                showLogSizeDialog();
                clickInfo = "Change Message Log Size";
                break;
            case 4:
                showAboutDialog();
                clickInfo = "About and Help";
                break;
            case 5:
                Intent proVersionIntent = new Intent(context, GetProVersionActivity.class);
                // The sender extra is "buy_pro" here, as in onLogSizeSaved; the choose apps,
                // language, troubleshooting and backup screens get "settings", and the more apps
                // screen gets none.
                proVersionIntent.putExtra("sender", "buy_pro");
                startActivity(proVersionIntent);
                clickInfo = "Get Premium Version";
                break;
            case 2:
                showClearMessagesDialog();
                clickInfo = "Clear All Messages";
                break;
            case 1:
                Intent blacklistIntent = new Intent(context, BlacklistAppsUi.class);
                blacklistIntent.putExtra("sender", "settings");
                startActivity(blacklistIntent);
                clickInfo = "Choose Apps";
                break;
            case 9:
                showTimeFormatDialog();
                clickInfo = "Time Format";
                break;
            case 6:
                Intent languageIntent = new Intent(context, LanguageActivity.class);
                languageIntent.putExtra("sender", "settings");
                startActivity(languageIntent);
                clickInfo = "App Language";
                break;
            case 7:
                Intent troubleshootingIntent = new Intent(context, TroubleshootingActivity.class);
                troubleshootingIntent.putExtra("sender", "settings");
                startActivity(troubleshootingIntent);
                clickInfo = "Troubleshooting";
                break;
            case 10:
                Intent backupIntent = new Intent(context, BackupAndRestoreActivity.class);
                backupIntent.putExtra("sender", "settings");
                startActivity(backupIntent);
                clickInfo = "Backup and Restore";
                break;
            case 8:
                startActivity(new Intent(context, MoreAppsLibraryActivity.class));
                clickInfo = "More Apps";
                break;
        }

        // An id with no case leaves clickInfo empty, so no event is logged for it.
        if (!clickInfo.isEmpty()) {
            CommonUtils.logEvent(screenName, "Click", clickInfo);
        }
    }
}
