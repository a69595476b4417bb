package com.unseen.messenger;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import app.common.CommonUtils;
import app.gallery.ContactsFragment;
import app.database.MessageDatabase;
import billing.PlayStoreBilling;
import applogic.code.AppInitializer;
import model.Message;

/**
 * The app keeps singletons in static fields, which outlive a Robolectric test; each test starts
 * from a fresh store through reset(). The other helpers set up what a user or the system would.
 */
public final class TestState {
    private TestState() {
    }

    /**
     * Closes the old database before dropping the singleton, since once the field is null nothing
     * refers to that open handle; the next store() call opens a new one.
     */
    public static Application reset() {
        MessageDatabase previous = ReflectionHelpers.getStaticField(MessageDatabase.class, "mInstance");
        if (previous != null)
            previous.getWritableDatabase().close();
        ReflectionHelpers.setStaticField(MessageDatabase.class, "mInstance", null);
        // Static flags go back to their defaults; the billing stub answers not bought until a test
        // calls setPurchased(true).
        AppInitializer.autoBackupLoaded = false;
        ContactsFragment.pendingReload = false;
        PlayStoreBilling.setPurchased(false);
        // AppCompat keeps the screens of earlier tests, which a day or night change would recreate.
        ((java.util.Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        // NotificationManagerCompat keeps the last listener list it read until the setting changes.
        grantAccess(false);
        // Background loads run at once, so a test sees their results after idling the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return RuntimeEnvironment.getApplication();
    }

    public static MessageDatabase store() {
        return MessageDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Stores a message as the listener does, and returns its row id. */
    public static long message(String packageName, String title, String text, long time) {
        // The time goes in as milliseconds written as a string; the other fields are the same for
        // every test message.
        return store().insertMessage(new Message(packageName, "1", title, text, String.valueOf(time), "7", "single_message"),
                RuntimeEnvironment.getApplication());
    }

    /** Grants notification access in the system settings, as the user does there. */
    public static void grantAccess(boolean granted) {
        Application application = RuntimeEnvironment.getApplication();
        // The setting lists enabled listeners as package/class; passing false leaves this app's
        // listener off the list.
        Settings.Secure.putString(application.getContentResolver(), "enabled_notification_listeners",
                granted ? application.getPackageName() + "/applogic.code.listeners.AppMessagesListener" : "");
    }

    /** Installs an app with a launcher screen. */
    public static void install(String packageName, String label) {
        Application application = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = org.robolectric.Shadows.shadowOf(application.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Installs the package, then adds a Main activity with a MAIN and LAUNCHER filter, so
        // queries for launchable apps return it with the given label.
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
    }

    /** Saves the chosen apps as the choose-apps screen does. */
    public static void choose(String... packageNames) {
        StringBuilder json = new StringBuilder("[");
        // A comma goes before every entry but the first, since length exceeds 1 once anything
        // follows the bracket; choose("a", "b") gives
        // [{"app_name":"a","app_package_name":"a"},{"app_name":"b","app_package_name":"b"}], with
        // the package name used as the name too.
        for (String packageName : packageNames)
            json.append(json.length() > 1 ? "," : "").append("{\"app_name\":\"").append(packageName).append("\",\"app_package_name\":\"").append(packageName).append("\"}");
        CommonUtils.saveSelectedApps(RuntimeEnvironment.getApplication(), json.append("]").toString());
    }
}
