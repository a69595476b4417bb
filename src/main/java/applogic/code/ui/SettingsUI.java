/*
 * Shows the settings screen as a two-column grid of tiles and sends each tile tap to another
 * screen or a dialog. onCreate sets up the toolbar, adapter and span lookup, reads isPremium, and
 * then fills settingsItems through buildSettingsItems. The adapter reports the tapped tile's id to
 * onRowSelected, which opens an activity, the clear-messages confirmation, the log size sheet or
 * the about sheet. isPremium is shared by the tile list, the log size sheet and the about sheet,
 * and messageLogLimit carries the chosen size from the slider listener to the Apply button.
 */
package applogic.code.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.ColorCodedAdapter;
import app.ads.AdsHelper;
import app.dialog.AppDialog;
import app.database.MessageDatabase;
import app.listeners.RowClickListener;
import model.Row;
import app.common.CommonUtils;
import applogic.code.listeners.AppMessagesListener;

import com.google.ads.consent.ConsentInformation;
import com.unseen.messenger.R;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.SeekParams;
import com.warkiz.tickseekbar.TickSeekBar;

import java.util.ArrayList;

/**
 * Acts as its own RowClickListener and is passed to ColorCodedAdapter in onCreate, so tile taps
 * come back to onRowSelected.
 */
public class SettingsUI extends AppCompatActivity implements RowClickListener {

    Activity activity;
    Context context;
    RelativeLayout rootLayout;
    RecyclerView recyclerView;
    Toolbar toolbar;

    ArrayList<Row> settingsItems;
    ColorCodedAdapter adapter;
    GridLayoutManager layoutManager;

    /**
     * Working value for the log size sheet. It is loaded from storage each time the sheet opens,
     * changed by the slider and saved by Apply, so the initial 50 is replaced before the sheet
     * uses it.
     */
    int messageLogLimit = 50;
    /**
     * Stays false until onCreate reads the stored flag, and every later use reads that single
     * value.
     */
    boolean isPremium = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_ui);

        activity = SettingsUI.this;
        context = getApplicationContext();
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.settings_recycler_view);

        makeStatusBarLight();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read once per creation, so a purchase made on GetProVersionActivity shows up here only after this
        // activity is created again.
        isPremium = CommonUtils.isPremiumVersion(context);

        settingsItems = new ArrayList<>();
        adapter = new ColorCodedAdapter(context, settingsItems, this);
        // Two spans per row. With the lookup below, ids 1 to 4 fill two rows of two tiles, and the
        // id 5 tile, when it is present, takes a third row by itself.
        layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Runs after isPremium is read, because the premium tile is left out for premium users.
        buildSettingsItems();

        CommonUtils.logEvent("Settings UI","Visit","Settings");
    }

    // The "Get Premium" item (id 5) spans the full width of the grid
    GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Reads the item at this position from the adapter's list, so the grid's two spans hold
            // either two normal tiles or one full-width id 5 tile.
            return (adapter.items.get(position).getId() == 5) ? 2 : 1;
        }
    };

    /**
     * Receives the id of the tapped Row, which is 1 to 5 as set in buildSettingsItems. Ids 1 and 5
     * start activities and ids 2 to 4 open dialogs. Each known id then logs a click with its
     * label, while an unknown id returns before anything is logged.
     */
    @Override
    public void onRowSelected(int itemId) {
        String event = "";
        Intent intent;

        switch (itemId) {
            case 1:
                event = "Choose Apps";
                intent = new Intent(context, BlacklistAppsUi.class)
                        .putExtra("sender","settings");
                startActivity(intent);
                break;

            case 2:
                event = "Clear All Messages";
                showClearMessagesDialog();
                break;

            case 3:
                event = "Change Message Log Size";
                openMessageLogSize();
                break;

            case 4:
                event = "About and Help";
                showAboutAndHelp();
                break;

            case 5:
                event = "Get Premium Version";
                intent = new Intent(context, GetProVersionActivity.class)
                        .putExtra("sender", "buy_pro");
                startActivity(intent);
                break;

            default:
                return;
        }

        CommonUtils.logEvent("Settings UI","Click",event);
    }

    /**
     * Builds the about and help bottom sheet. Each row dismisses the sheet before it starts its
     * intent, and the version line is built from string resources. Every view is looked up in the
     * about_help layout, so a missing id there leaves a null view and the listener setup below
     * throws.
     */
    private void showAboutAndHelp() {
        com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.about_help);

        RelativeLayout contactSupport = dialog.findViewById(R.id.support);
        RelativeLayout rateApp = dialog.findViewById(R.id.rate_app);
        RelativeLayout inviteFriends = dialog.findViewById(R.id.invite_friends);
        RelativeLayout adChoice = dialog.findViewById(R.id.ad_choice);
        RelativeLayout privacyPolicy = dialog.findViewById(R.id.terms_privacy);
        TextView appVersion = dialog.findViewById(R.id.version);

        contactSupport.setOnClickListener(v -> {
            // Each flag is written as 1 or 0 so the mail body holds a short device summary; for a
            // free user it reads OS:<release>-PRE:0 followed by the brand, model, manufacturer and
            // service flags.
            String notificationAccess = (CommonUtils.hasNotificationAccess(context)) ? "1" : "0";
            ComponentName componentName = new ComponentName(context, AppMessagesListener.class);
            String listenerRunning = CommonUtils.isListenerServiceRunning(context, componentName) ? "1" : "0";
            String premium = isPremium ? "1" : "0";
            String deviceInfo = "---- App Info: ----\n" +
                    "OS:" + Build.VERSION.RELEASE +
                    "-PRE:" + premium +
                    "-VER1.7-BR:" + Build.BRAND +
                    "-MO:" + Build.MODEL +
                    "-MAN:" + Build.MANUFACTURER +
                    "-NA:" + notificationAccess +
                    "-SER:" + listenerRunning;

            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("message/rfc822");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
            email.putExtra(Intent.EXTRA_SUBJECT, "Unseen Messenger Query");
            email.putExtra(Intent.EXTRA_TEXT, deviceInfo);
            email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The sheet is closed before the chooser starts, so coming back to this screen shows
            // the grid rather than the sheet.
            dialog.dismiss();
            startActivity(Intent.createChooser(email, context.getResources().getString(R.string.select_email_app)));
            CommonUtils.logEvent("Settings UI", "Click", "Contact Support");
        });

        rateApp.setOnClickListener(v -> {
            // First tries the store app's market scheme. If starting that throws, for example when
            // no installed app handles the scheme, it falls back to the web store page through a
            // chooser and logs the exception message.
            try {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goToMarket.setData(Uri.parse("market://details?id=" + "com.unseen.messenger"));
                dialog.dismiss();
                startActivity(goToMarket);
            } catch (Exception e) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.unseen.messenger"));
                Intent chooser = Intent.createChooser(goToMarket, context.getResources().getString(R.string.choose_app));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialog.dismiss();
                startActivity(chooser);
                CommonUtils.logEvent("Settings UI", "Error", "Rate App Exception: " + e.getMessage());
            }
            // Logged on both the store-app path and the fallback path.
            CommonUtils.logEvent("Settings UI", "Click", "Rate App");
        });

        inviteFriends.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.invite_friends_share) + "\n" + "https://play.google.com/store/apps/details?id=" + "com.unseen.messenger");
            Intent shareIntent = Intent.createChooser(sendIntent, context.getResources().getString(R.string.choose_app));
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setType("text/*");
            dialog.dismiss();
            startActivity(shareIntent);
            CommonUtils.logEvent("Settings UI", "Click", "Invite Friends");
        });

        privacyPolicy.setOnClickListener(v -> {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            goToMarket.setData(Uri.parse("https://legal.example/privacy"));
            Intent chooser = Intent.createChooser(goToMarket, context.getResources().getString(R.string.choose_app));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialog.dismiss();
            startActivity(chooser);
            CommonUtils.logEvent("Settings UI", "Click", "Privacy Policy");
        });

        // The ad choice row is offered only when the consent library reports the user as in the
        // EEA or at an unknown location; otherwise the row is hidden.
        if(ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown()) {
            adChoice.setOnClickListener(v -> {
                dialog.dismiss();
                AdsHelper.showAdsChoiceDialog(activity);
                CommonUtils.logEvent("Settings UI","Click","Ad Choice");
            });
        } else {
            adChoice.setVisibility(View.GONE);
        }

        StringBuilder version;
        // Premium users get the pro label in parentheses after the version number, and free users
        // see only the version.
        if(isPremium) {
            version = new StringBuilder(context.getResources().getString(R.string.version)).append(" ").append("1.7")
                    .append(" ( ").append(context.getResources().getString(R.string.pro_version)).append(" )");
        } else
            version = new StringBuilder(context.getResources().getString(R.string.version)).append(" ").append("1.7");

        appVersion.setText(version.toString());

        dialog.show();
    }

    private void openMessageLogSize() {
        showMessageLogSizeDialog();
    }

    // 999 and the infinity tick both stand for an unlimited log
    private String formatLogSizeLabel(String value) {
        // Turns a tick label into the text shown after the title. For example, "15" gives " : 15",
        // while the infinity tick or "999" gives " : " followed by the unlimited string. Any other
        // text, such as a stored size that matches no tick, falls back to " : 10".
        String prefix = " : ";
        switch (value) {
            case "10":
                return prefix + "10";
            case "15":
                return prefix + "15";
            case "20":
                return prefix + "20";
            case "25":
                return prefix + "25";
            case "\u221E":
                return prefix + context.getResources().getString(R.string.unlimited);
            case "999":
                return prefix + context.getResources().getString(R.string.unlimited);
            default:
                return prefix + "10";
        }
    }

    // Maps a log size to the slider position of its tick
    private float logSizeToProgress(int size) {
        // The five ticks are spaced evenly from 0 to 100, giving 10→0, 15→25, 20→50, 25→75 and
        // 999→100. Any other size places the thumb at 0, which is the 10 tick.
        switch (size) {
            case 10:
                return 0F;
            case 15:
                return 25F;
            case 20:
                return 50F;
            case 25:
                return 75F;
            case 999:
                return 100F;
        }
        return 0F;
    }

    /**
     * Bottom sheet for choosing how many messages the log keeps. It is not cancelable, so it
     * closes only through Cancel or Apply. The slider listener only updates messageLogLimit and
     * the labels; nothing is stored until Apply is pressed.
     */
    private void showMessageLogSizeDialog() {
        com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.message_log_size);

        TextView logCount = dialog.findViewById(R.id.message_log_size_count);
        TextView unlimited = dialog.findViewById(R.id.unlimited_log);
        Button cancel = dialog.findViewById(R.id.cancel);
        Button apply = dialog.findViewById(R.id.apply);

        // Reloads the stored size each time the sheet opens, so a slider change from an earlier
        // sheet that was not applied is dropped.
        messageLogLimit = CommonUtils.getLogSize(context);
        TickSeekBar slider = dialog.findViewById(R.id.slider);
        slider.setProgress(logSizeToProgress(messageLogLimit));
        slider.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // tickText holds the tick's label. The infinity tick is matched by its character
                // and every other tick is parsed as an integer, so a non-numeric label on another
                // tick would make parseInt throw.
                logCount.setText(formatLogSizeLabel(seekParams.tickText));
                if(seekParams.tickText.equalsIgnoreCase("\u221E")) {
                    messageLogLimit = 999;
                    // Premium users keep the Apply label. Free users see the unlimited notice, and
                    // Apply turns into an upgrade button until they move back to a numbered tick,
                    // which restores both.
                    if(isPremium) return;
                    unlimited.setVisibility(View.VISIBLE);
                    apply.setText(context.getResources().getString(R.string.get_pro_version));
                } else {
                    messageLogLimit = Integer.parseInt(seekParams.tickText);
                    unlimited.setVisibility(View.GONE);
                    apply.setText(context.getResources().getString(R.string.apply));
                }
            }

            @Override
            public void onStopTrackingTouch(TickSeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(TickSeekBar seekBar) {}
        });

        // setProgress ran before the listener was attached, so the label is set here from the
        // stored size. A stored 999, for example, shows the unlimited text.
        logCount.setText(formatLogSizeLabel(String.valueOf(messageLogLimit)));

        apply.setOnClickListener(v -> {
            String eventAction = "";
            String eventLabel = "";
            // 999 is the unlimited value; only premium users may save it, others are sent to
            // GetProVersionActivity and the stored size stays as it was.
            if(messageLogLimit == 999) {
                if(isPremium) {
                    CommonUtils.setLogSize(context, messageLogLimit);
                    eventAction = "Event";
                    eventLabel = "Log Changed to Unlimited";
                } else {
                    startActivity(new Intent(context, GetProVersionActivity.class).putExtra("sender", "buy_pro"));
                    dialog.dismiss();
                    eventAction = "Click";
                    eventLabel = "Get Premium for changing log size to Unlimited";
                }
                CommonUtils.logEvent("Settings UI", eventAction, eventLabel);
            } else {
                // Numbered sizes are saved for every user and are not logged.
                CommonUtils.setLogSize(context, messageLogLimit);
            }
            // Runs on every path; dismissing twice after the GetProVersionActivity branch has no further
            // effect.
            dialog.dismiss();
        });

        // Cancel leaves the stored size unchanged. messageLogLimit keeps the slider value only
        // until the sheet reopens and reloads it.
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Asks for confirmation before wiping the message store. Only the positive button touches the
     * database, and the dialog can also be dismissed without deleting anything.
     */
    private void showClearMessagesDialog() {
        AppDialog.Builder builder = new AppDialog.Builder(this);
        builder.setIcon(AppCompatResources.getDrawable(activity, R.drawable.ic_trash));
        builder.setTitle(context.getResources().getString(R.string.are_you_sure));
        builder.setMessage(context.getResources().getString(R.string.settings_clear_messages_confirmation));
        builder.setPositiveText(context.getResources().getString(R.string.delete));
        builder.setPositiveTextColor(R.color.colorMaterialBlack);
        // Sets HomeActivity.refreshRequired so the home list reloads after the messages are wiped.
        builder.setPositiveListener((view, dialog) -> {
            MessageDatabase db = MessageDatabase.getInstance(context);
            db.deleteAllMessages();
            db.close();
            HomeActivity.refreshRequired = true;
            dialog.dismiss();
            // The toast is shown only after the delete call returns and the database is closed.
            showToast(context.getResources().getString(R.string.all_messages_deleted));
            CommonUtils.logEvent("Settings UI", "Event", "All Messages Cleared");
        });
        builder.setNegativeText(context.getResources().getString(R.string.cancel));
        builder.setNegativeTextColor(R.color.colorPrimaryDark);
        builder.setNegativeListener((view, dialog) -> {
            dialog.dismiss();
        });
        builder.setTitleAlignment(AppDialog.TextAlignment.CENTER);
        builder.setMessageAlignment(AppDialog.TextAlignment.CENTER);
        builder.setCancelable(true);
        builder.setContentGravity(AppDialog.ContentGravity.CENTER);
        builder.show();
    }

    /**
     * Treats the toolbar's up arrow as back. Every item returns true, so each menu event is
     * reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * On API 23 and above, switches the status bar to dark icons and paints the bar white. Older
     * versions keep the theme's status bar, because the light status bar flag was added in API 23.
     */
    private void makeStatusBarLight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootLayout.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootLayout.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * Rows 1 to 4 are always added, and the id 5 upgrade tile is added only for free users, so a
     * premium user sees four tiles in two rows and no full-width tile. These ids must match the
     * cases in onRowSelected and the check in the span lookup.
     */
    private void buildSettingsItems() {
        settingsItems.add(new Row(1, context.getResources().getString(R.string.settings_choose_apps_title), context.getResources().getString(R.string.settings_choose_apps_sub_title), ContextCompat.getDrawable(activity, R.drawable.ic_choose_apps)));
        settingsItems.add(new Row(2, context.getResources().getString(R.string.settings_clear_messages_title), context.getResources().getString(R.string.settings_clear_messages_sub_title), ContextCompat.getDrawable(activity, R.drawable.ic_trash)));
        settingsItems.add(new Row(3, context.getResources().getString(R.string.settings_message_log_size_title), context.getResources().getString(R.string.settings_message_log_size_sub_title), ContextCompat.getDrawable(activity, R.drawable.ic_message_count_size)));
        settingsItems.add(new Row(4, context.getResources().getString(R.string.settings_help_title), context.getResources().getString(R.string.settings_help_sub_title), ContextCompat.getDrawable(activity, R.drawable.ic_help_about)));
        if(!isPremium) { settingsItems.add(new Row(5, context.getResources().getString(R.string.settings_get_pro_title), context.getResources().getString(R.string.settings_get_pro_sub_title), ContextCompat.getDrawable(activity, R.drawable.ic_crown_pro))); }
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Centers the toast vertically, with no x or y offset.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
        toast.show();
    }

}
