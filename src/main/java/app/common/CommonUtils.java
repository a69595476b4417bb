/*
 * Static helpers shared by the screens: typed reads and writes of the default SharedPreferences
 * under the key constants below, the chosen apps stored there as a JSON array and compared with
 * the package names in MessageDatabase, package-manager lookups of labels, icons and installation,
 * date formatting from the saved formats, and intents for settings, the store, email and restarts.
 * The chosen apps drive both getStartupIntent, which routes to the choose-apps screen while the
 * list is empty, and getBlacklistQuery, which turns each stored package not chosen into an SQL
 * placeholder. A process-wide map keeps captured notifications' content intents so
 * openNotificationById can replay them until the process dies.
 */
package app.common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.TypefaceSpan;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.text.HtmlCompat;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.NotificationHelper;
import app.database.MessageDatabase;
import app.res.DrawableRes;
import app.res.StringRes;
import applogic.code.AppInitializer;
import applogic.code.ui.BlacklistAppsUi;
import applogic.code.ui.HomeActivity;
import applogic.code.ui.NotificationAccessPermissionActivity;
import applogic.code.ui.SplashScreenActivity;
import files.ResponseHandler;
import logging.AppLogger;
import model.AppInfo;
import model.BlacklistQuery;
import model.NotificationData;

/**
 * The app's shared helpers: its settings, the chosen apps, app labels and icons, dates, and the
 * intents that open other screens and apps.
 */
public final class CommonUtils {
    /**
     * Preference keys; each getter and setter pair below must use the same constant, and renaming
     * one leaves values saved under the old key unread.
     */
    private static final String CHOSEN_APPS = "chosen_apps";
    private static final String LOG_SIZE = "log_size";
    private static final String TIME_FORMAT = "time_format";
    private static final String DATE_FORMAT = "date_format";
    private static final String TOC_ACCEPTED = "toc_accepted";
    private static final String BACK_COUNT = "back_count";
    private static final String WELCOME_SAVED = "welcome_notification_saved";
    private static final String AUTOMATIC_BACKUP = "automatic_backup";
    private static final String STORAGE_DENIED = "storage_permission_permanently_denied";
    /**
     * isDayMode reads this key, while setNightModeEnabled goes through AppInitializer instead of
     * writing it here.
     */
    private static final String NIGHT_MODE = "NIGHT_MODE";
    /**
     * Pairs of display name and package name; getSupportedMessengers returns them in this order.
     */
    private static final String[][] MESSENGERS = {
            {"WhatsApp", "com.whatsapp"},
            {"WhatsApp Business", "com.whatsapp.w4b"},
            {"Messenger", "com.facebook.orca"},
            {"Telegram", "org.telegram.messenger"},
            {"Instagram", "com.instagram.android"},
            {"Signal", "org.thoughtcrime.securesms"},
            {"Viber", "com.viber.voip"}};

    /** Content intents of stored messages, by row id; they live as long as the process. */
    private static final Map<Long, PendingIntent> notificationIntents = new HashMap<>();

    private CommonUtils() {
    }

    /**
     * Every setting goes through the default preferences file, and each setter uses apply, so the
     * new value is visible to reads at once and reaches disk in the background.
     */
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void logEvent(String action, String result, String message) {
        AppInitializer.logEvent(action, result, message);
    }

    /** A debug line that is not worth an analytics event. */
    public static void logDebug(String message) {
        AppLogger.debug("%s", message);
    }

    /** The premium flag of the store, as the application reads and caches it. */
    public static boolean isPremiumVersion(Context context) {
        return AppInitializer.isAutoBackupEnabled();
    }

    // ---- Chosen apps

    public static ArrayList<AppInfo> getChosenApps(Context context) {
        // Apps come back marked as chosen, with icon and install status looked up afresh on every
        // call, so the cost grows with the number of chosen apps.
        ArrayList<AppInfo> apps = new ArrayList<>();
        try {
            // An absent key reads as an empty array, giving an empty list, which getStartupIntent
            // treats as no apps chosen yet.
            JSONArray array = new JSONArray(preferences(context).getString(CHOSEN_APPS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // Each element needs app_name and app_package_name; a missing key or malformed
                // JSON throws, and the catch returns only the apps parsed before that element.
                JSONObject app = array.getJSONObject(i);
                String packageName = app.getString("app_package_name");
                apps.add(new AppInfo(app.getString("app_name"), packageName, getAppIcon(packageName, context), true,
                        isSupportedAppInstalled(context, packageName)));
            }
        } catch (JSONException e) {
            logEvent("Common Utils", "Error", "Chosen apps: " + e.getMessage());
        }
        return apps;
    }

    /** Saves the chosen apps in their order, as the JSON array the choose-apps screen builds. */
    public static void saveSelectedApps(Context context, String json) {
        // The string is stored as given and parsed only in getChosenApps, so a malformed value
        // shows up there as an empty or short list.
        preferences(context).edit().putString(CHOSEN_APPS, json).apply();
    }

    public static boolean containsApp(List<AppInfo> apps, String packageName) {
        // Exact match on package name only; labels and the chosen flag are not compared.
        for (AppInfo app : apps)
            if (app.getPackageName().equals(packageName))
                return true;
        return false;
    }

    /** The chat apps the app knows, offered first when choosing apps. */
    public static ArrayList<AppInfo> getSupportedMessengers(Context context) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        // Unlike getChosenApps, these entries carry false for chosen; installation is still
        // checked for each.
        for (String[] messenger : MESSENGERS)
            apps.add(new AppInfo(messenger[0], messenger[1], getAppIcon(messenger[1], context), false,
                    isSupportedAppInstalled(context, messenger[1])));
        return apps;
    }

    /**
     * The stored messages of apps that are not chosen: their package names for "NOT IN", so the
     * all-messages views show the chosen apps only.
     */
    public static BlacklistQuery getBlacklistQuery(Context context) {
        // Example: stored packages a, b and c with b chosen leave a and c, giving the placeholders
        // "?,?" and the arguments {a, c}, one argument per placeholder.
        List<String> packages = MessageDatabase.getInstance(context).getPackageNames();
        List<AppInfo> chosen = getChosenApps(context);
        // containsApp scans the chosen list for each stored package, so the work is stored
        // packages times chosen apps.
        packages.removeIf(packageName -> containsApp(chosen, packageName));
        // When every stored package is chosen, nCopies yields zero placeholders and the argument
        // array has no elements.
        return new BlacklistQuery(String.join(",", Collections.nCopies(packages.size(), "?")), packages.toArray(new String[0]));
    }

    /** The apps that have stored messages, for the search filter. */
    public static List<AppInfo> getNonMonitoredApps(Activity activity, Context context) {
        // Every package with stored messages is listed, chosen or not; uninstalled ones fall back
        // to their package name as label and to this app's icon.
        List<AppInfo> apps = new ArrayList<>();
        for (String packageName : MessageDatabase.getInstance(context).getPackageNames())
            apps.add(new AppInfo(getAppLabelOrPackage(packageName, context), packageName, getAppIcon(packageName, activity), false,
                    isSupportedAppInstalled(context, packageName)));
        return apps;
    }

    /** WhatsApp and WhatsApp Business, whose media folders the gallery reads. */
    public static boolean isWhitelistedPackage(String packageName) {
        // Exact comparison, so any other package name, even one sharing the prefix, returns false.
        return "com.whatsapp".equals(packageName) || "com.whatsapp.w4b".equals(packageName);
    }

    /** The gallery that holds a media message's file, or "app_name" for a plain text. */
    public static String getGalleryFragmentType(String body) {
        // Null counts as plain text, like a body that matches nothing.
        if (body == null)
            return "app_name";
        // Checks run in this order and the first match wins, so a body holding both GIF and Photo
        // goes to the GIF gallery; matching is case-sensitive substring search on an escaped
        // character or an English word.
        if (body.contains("GIF"))
            return "gallery_fragment_type_gifs";
        if (body.contains("\uD83D\uDCF7") || body.contains("Photo"))
            return "gallery_fragment_type_images";
        if (body.contains("\uD83C\uDFA5") || body.contains("Video"))
            return "gallery_fragment_type_videos";
        if (body.contains("\uD83C\uDFA4") || body.contains("\uD83C\uDFB5") || body.contains("Audio") || body.contains("Voice message"))
            return "gallery_fragment_type_audios";
        if (body.contains("\uD83D\uDCC4") || body.contains("Document"))
            return "gallery_fragment_type_documents";
        return "app_name";
    }

    // ---- Installed apps

    public static boolean isSupportedAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppLabelOrPackage(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // A package the package manager cannot find yields its own name, so callers still get
            // text to show.
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /** The app's icon, or this app's own icon when the app is not installed. */
    public static Drawable getAppIcon(String packageName, Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return ContextCompat.getDrawable(context, DrawableRes.ic_launcher_foreground);
        }
    }

    // ---- Text and dates

    public static CharSequence fromHtml(String html) {
        // Null becomes an empty string before parsing; legacy mode separates block elements such
        // as paragraphs with blank lines.
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /** The text between the first open tag and the close tag after it; empty when either is missing. */
    public static String substringBetween(String text, String open, String close) {
        // open and close must not be null, since String.indexOf throws on a null argument.
        if (text == null)
            return "";
        int start = text.indexOf(open);
        // The close tag is searched only after the open tag, so one that comes before it is
        // ignored.
        int end = start < 0 ? -1 : text.indexOf(close, start + open.length());
        // Example: "a<b>c</b>" with "<b>" and "</b>" gives start 1, searches from 4, finds the
        // close at 5 and returns "c"; with either tag missing end is -1 and the result is empty.
        return end < 0 ? "" : text.substring(start + open.length(), end);
    }

    public static CharSequence createTypefaceSpannable(String text, Context context) {
        SpannableString spannable = new SpannableString(text);
        // One medium sans-serif span covers the whole text; exclusive on both ends, so text
        // inserted at either edge stays unstyled.
        spannable.setSpan(new TypefaceSpan("sans-serif-medium"), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static String formatDate(long time, String pattern) {
        // A fresh SimpleDateFormat per call in the default locale and time zone, so no formatter
        // instance is shared between callers; an invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The time pattern of the saved time format. */
    public static String getTimePattern(Context context) {
        // Any saved value other than "24-hours" gives the 12-hour pattern, so 14:05 prints as
        // 02:05 with the locale's PM marker.
        return getTimeFormat(context).equals("24-hours") ? "HH:mm" : "hh:mm a";
    }

    /** A message's time: the time of day for today, the date and time for an earlier day. */
    public static String formatMessageTime(long time, Context context) {
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Any value other than "ddmmyyyy" is read as month first, which is also the default.
        String datePattern = getDateFormat(context).equals("ddmmyyyy") ? "dd/MM/yyyy" : "MM/dd/yyyy";
        // Same day means equal calendar year and day of year in the default time zone, not within
        // 24 hours: a message from 23:50 yesterday shows its date when viewed at 00:10 today.
        boolean sameDay = today.get(Calendar.YEAR) == then.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        // With ddmmyyyy and 24-hours, an earlier day uses "dd/MM/yyyy HH:mm" and today uses just
        // "HH:mm".
        return formatDate(time, sameDay ? getTimePattern(context) : datePattern + " " + getTimePattern(context));
    }

    /** "5 minutes ago" and the like. */
    public static String getRelativeTime(long time, Context context) {
        // Measured against the current clock with minute resolution, so seconds are never shown,
        // and a time in the future reads as a span ahead of now.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    // ---- Settings

    public static int getLogSize(Context context) {
        // Defaults to 20 when nothing is saved; no range is enforced here, so any int passed to
        // setLogSize comes back as is.
        return preferences(context).getInt(LOG_SIZE, 20);
    }

    public static void setLogSize(Context context, int logSize) {
        preferences(context).edit().putInt(LOG_SIZE, logSize).apply();
    }

    /** "12-hours" or "24-hours". */
    public static String getTimeFormat(Context context) {
        return preferences(context).getString(TIME_FORMAT, "12-hours");
    }

    public static void setTimeFormat(Context context, String timeFormat) {
        preferences(context).edit().putString(TIME_FORMAT, timeFormat).apply();
    }

    /** "mmddyyyy" or "ddmmyyyy". */
    public static String getDateFormat(Context context) {
        return preferences(context).getString(DATE_FORMAT, "mmddyyyy");
    }

    public static void setDateFormat(Context context, String dateFormat) {
        preferences(context).edit().putString(DATE_FORMAT, dateFormat).apply();
    }

    public static boolean isTocAccepted(Context context) {
        return preferences(context).getBoolean(TOC_ACCEPTED, false);
    }

    public static void setTocAccepted(Context context, boolean accepted) {
        preferences(context).edit().putBoolean(TOC_ACCEPTED, accepted).apply();
    }

    public static boolean isAutomaticBackupEnabled(Context context) {
        return preferences(context).getBoolean(AUTOMATIC_BACKUP, false);
    }

    public static void setAutomaticBackupOn(boolean enabled, Context context) {
        preferences(context).edit().putBoolean(AUTOMATIC_BACKUP, enabled).apply();
    }

    public static boolean isDayMode(Context context) {
        // Day mode unless the flag is saved as true, so a fresh install starts in day mode.
        return !preferences(context).getBoolean(NIGHT_MODE, false);
    }

    public static void setNightModeEnabled(boolean nightMode) {
        AppInitializer.getInstance().setNightMode(nightMode);
    }

    public static void applyThemeMode(Context context) {
        // Sets the process-wide default that each AppCompat activity follows; ThemedActivity calls
        // this before super.onCreate so its layout is inflated in the saved mode.
        AppCompatDelegate.setDefaultNightMode(isDayMode(context) ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
    }

    // ---- Interstitial rule: every second screen closed may show one

    public static void resetBackCount(Context context) {
        // The counter lives in preferences, so it survives restarts; nothing caps it and only its
        // parity is read.
        preferences(context).edit().putInt(BACK_COUNT, 0).apply();
    }

    public static void incrementBackCount(Context context) {
        preferences(context).edit().putInt(BACK_COUNT, preferences(context).getInt(BACK_COUNT, 0) + 1).apply();
    }

    public static boolean isEvenLaunchCount(Context context) {
        // Example: 0 after reset is even, one increment makes 1 odd, a second makes 2 even again.
        return preferences(context).getInt(BACK_COUNT, 0) % 2 == 0;
    }

    // ---- Notification access and the stored notifications

    public static boolean hasNotificationAccess(Context context) {
        // True when this app's package is among the enabled notification listener packages,
        // however many other listeners are enabled.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static Intent getNotificationAccessSettingsIntent() {
        return new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
    }

    public static boolean isListenerServiceRunning(Context context, ComponentName listener) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since API 26 getRunningServices reports only the caller's own services, which still
        // covers this app's listener.
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE))
            if (listener.equals(service.service))
                return true;
        return false;
    }

    /** Where the app starts: notification access first, then the choice of apps, then home. */
    public static Intent getStartupIntent(Context context, Activity activity) {
        // The checks run on every launch, so access revoked later sends the user back to the
        // access screen before anything else.
        if (!hasNotificationAccess(context))
            return new Intent(activity, NotificationAccessPermissionActivity.class);
        if (getChosenApps(context).isEmpty())
            return new Intent(activity, BlacklistAppsUi.class);
        return new Intent(activity, HomeActivity.class);
    }

    public static boolean isWelcomeNotificationSaved(Context context) {
        return preferences(context).getBoolean(WELCOME_SAVED, false);
    }

    /** Posts the welcome message once; the listener stores it as the first message. */
    public static void sendSingleMessageNotification(Context context) {
        String title = context.getString(StringRes.welcome_message_title);
        String text = context.getString(StringRes.welcome_message_text);
        // Id 1 on the "Welcome" channel; another post under id 1 would replace this one.
        NotificationHelper.showNotification(new NotificationData("Welcome", context, new Intent(context, SplashScreenActivity.class),
                title, title, text, title, text, DrawableRes.ic_notification, true, System.currentTimeMillis(), 1), context);
        // The flag is set as soon as the post call returns.
        preferences(context).edit().putBoolean(WELCOME_SAVED, true).apply();
    }

    public static void saveNotificationIntent(StatusBarNotification notification, long rowId) {
        // Notifications without a content intent are not stored, so openNotificationById falls
        // back to launching their app; a second call with the same row id replaces the stored
        // intent.
        if (notification.getNotification().contentIntent != null)
            notificationIntents.put(rowId, notification.getNotification().contentIntent);
    }

    /** Fires the stored message's notification intent, or opens its app when there is none. */
    public static void openNotificationById(Context context, String packageName, int id) {
        // The int id is widened to long to match the map's keys.
        PendingIntent intent = notificationIntents.get((long) id);
        try {
            if (intent != null) {
                intent.send();
                return;
            }
        } catch (PendingIntent.CanceledException e) {
            // A cancelled intent is logged and the method falls through to launching the app.
            logEvent("Common Utils", "Error", "Notification intent cancelled");
        }
        // getLaunchIntentForPackage gives null for a package that is not installed or has no
        // launcher activity, which ends in the toast; NEW_TASK lets a non-activity context start
        // it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null)
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        else
            showToast(context, context.getString(StringRes.no_app_to_open));
    }

    // ---- Other apps and screens

    public static Intent getAppDetailsSettingsIntent(Context context, String packageName) {
        // The package: scheme opens the system's app-details screen for that package.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
    }

    public static void openPlayStoreListing(Context context, String packageName) {
        try {
            // The store app's own URI scheme comes first; with no app to handle it,
            // ActivityNotFoundException sends the same id to the store's web page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void contactSupport(Context context) {
        // SENDTO with a mailto URI limits the chooser to email apps, with the subject passed as an
        // extra.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(StringRes.support_email)))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(StringRes.support_subject));
        context.startActivity(Intent.createChooser(email, context.getString(StringRes.select_email_app)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Restarts into the splash screen, so settings read at start take effect. */
    public static void restartApp(Context context) {
        // CLEAR_TASK together with NEW_TASK finishes every activity in the task before the splash
        // screen starts, so no screen built under old settings stays on the back stack.
        context.startActivity(new Intent(context, SplashScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static void copyToClipboard(Activity activity, Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is a localized description that some systems show; only the text itself
        // is pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(StringRes.message), text));
        showToast(context, context.getString(StringRes.copied));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A content URI other apps can read, through the app's FileProvider. */
    public static Uri getFileUri(Context context, String path) {
        // The authority must match the FileProvider's authority in the manifest and the path must
        // lie in one of its configured folders, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    // ---- Storage and backups

    public static boolean isStoragePermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isStoragePermissionPermanentlyDenied(Context context) {
        // Only what setStoragePermissionPermanentlyDenied saved, not a live check against the
        // system.
        return preferences(context).getBoolean(STORAGE_DENIED, false);
    }

    public static void setStoragePermissionPermanentlyDenied(Context context, boolean denied) {
        preferences(context).edit().putBoolean(STORAGE_DENIED, denied).apply();
    }

    /** The backup folder, ending with a separator. */
    public static String getBackupDirectory(ResponseHandler handler) {
        // Example: a folder path /x/Backup gives /x/Backup/, so file names can be appended
        // directly.
        return handler.getBackupFolder().getPath() + File.separator;
    }

    public static long getFileSize(DocumentFile file) {
        // DocumentFile.length returns 0 for a folder or when the size is unknown.
        return file.length();
    }
}
