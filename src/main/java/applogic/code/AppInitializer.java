/*
 * Sets up the application process when Android creates it: onCreate records the singleton and then
 * runs process setup, night-mode loading, ads, background work, logging, analytics, locale and
 * library setup in a fixed order. Static fields cache the instance, the analytics handle, the app
 * key, the device id and the auto-backup flag. Their accessors fill them lazily and use
 * getInstance() as context. The auto-backup flag is read from MessageDatabase once and then
 * cached; it both gates backup scheduling and feeds the app-open ad predicate. Events reported
 * through EventReporter.Callback are forwarded to Firebase Analytics.
 */
package applogic.code;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import adconfig.AppOpenAdConfig;
import adlistener.AppOpenAdListener;
import admode.AdMode;
import appopenad.AppOpenAdManager;

import applogic.code.ui.AudioPlayerActivity;
import applogic.code.ui.BlacklistAppsUi;
import applogic.code.ui.ContactsActivity;
import applogic.code.ui.GalleryActivity;
import applogic.code.ui.HomeActivity;
import applogic.code.ui.ImageViewerActivity;
import applogic.code.ui.MessagesActivity;
import applogic.code.ui.SearchActivity;
import applogic.code.ui.SettingsActivity;
import applogic.code.ui.SplashScreenActivity;
import applogic.code.ui.VideoViewerActivity;
import applogic.code.ui.language.LanguageActivity;
import applogic.code.ui.troubleshooting.TroubleshootingActivity;
import applogic.code.works.AutomaticBackupJob;
import applogic.code.works.PeriodicWork;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.common.CommonUtils;

import app.res.StringRes;

import app.database.MessageDatabase;

import helper.DialogHelper;

import app.language.LanguageCatalog;

import localization.LocalePreferences;

import logging.AppLogger;

import logtrees.DefaultLogTree;

import model.AppInformation;

import reporting.EventReporter;

import startup.ModuleInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AppInitializer extends BaseApplication implements androidx.work.Configuration.Provider, EventReporter.Callback {
  /**
   * Key in the default SharedPreferences for the night-mode boolean; setNightMode writes it and
   * loadNightMode reads it.
   */
  private static final String NIGHT_MODE_PREF = "NIGHT_MODE";

  /**
   * Assigned in onCreate; if getInstance is called before that, it falls back to constructing a
   * new object.
   */
  private static AppInitializer instance;
  /**
   * Cached result of the database read in isAutoBackupEnabled, valid only while autoBackupLoaded
   * is true; setAutoBackupEnabled changes it without setting that flag, so while the flag is false
   * the next read overwrites it from the database.
   */
  private static boolean autoBackupEnabled;
  /**
   * Setting this to false from outside makes the next isAutoBackupEnabled call read the database
   * again.
   */
  public static boolean autoBackupLoaded;
  private static FirebaseAnalytics analytics;
  /**
   * Both stay null until first read or set; the getters then generate and cache them.
   */
  private static String deviceId, appKey;
  /**
   * Per-instance value, false until loadNightMode runs in onCreate.
   */
  private boolean nightMode = false;

  static {
    // Runs when the class is loaded, before attachBaseContext and onCreate; onCreate makes the
    // same call again.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  /**
   * Constant FALSE supplier, handed to AppOpenAdConfig by method reference.
   */
  private static Boolean alwaysFalse() {
    return Boolean.FALSE;
  }

  /**
   * True only when auto backup is off and notification access is granted; with backup on, the
   * access check is short-circuited and never called.
   */
  private static Boolean isAdsAllowed() {
    return !isAutoBackupEnabled() && CommonUtils.hasNotificationAccess(instance);
  }

  /**
   * Forwards an event to Firebase Analytics, with the result under "Type" and the message under
   * "Message"; any exception, such as a null action, is caught and written to the debug log
   * instead of propagating.
   */
  public static void logEvent(String action, String result, String message) {
    try {
      Bundle params = new Bundle();
      params.putString("Type", result);
      params.putString("Message", message);

      // Spaces in the event name become underscores, e.g. "Backup Done" is logged as
      // "Backup_Done".
      getAnalytics().logEvent(action.replaceAll(" ", "_"), params);
    } catch (Exception e) {
      AppLogger.debug("---> Debug USM <--- %s: %s | %s ## Exception: %s", action, result, message, e.getMessage());
    }
  }

  public static void setAppKey(String key) {
    appKey = key;
  }

  public static void setAutoBackupEnabled(boolean autoBackupEnabled) {
    AppInitializer.autoBackupEnabled = autoBackupEnabled;
  }

  public static void setDeviceId(String deviceId) {
    AppInitializer.deviceId = deviceId;
  }

  /**
   * Generated through CommonUtils on first read and cached; passing null to setAppKey makes the
   * next read generate a new one.
   */
  public static String getAppKey() {
    if (appKey == null)
      appKey = CommonUtils.getDateFormat(getInstance());
    return appKey;
  }

  /**
   * Lazily created here if needed; initAnalytics also assigns it during onCreate.
   */
  public static FirebaseAnalytics getAnalytics() {
    if (analytics == null)
      analytics = FirebaseAnalytics.getInstance(getInstance());
    return analytics;
  }

  public static AppInitializer getInstance() {
    if (instance == null)
      instance = new AppInitializer();
    return instance;
  }

  /**
   * Same lazy pattern as getAppKey: a null value is filled from CommonUtils on first read and then
   * reused.
   */
  public static String getAppDeviceId() {
    if (deviceId == null)
      deviceId = CommonUtils.getTimeFormat(getInstance());
    return deviceId;
  }

  /**
   * Registers the test devices, starts the Mobile Ads SDK, then builds the app-open ad manager
   * with its config and a logging listener, and requests the first ad.
   */
  private void initAds() {
    // Add test device ids
    List<String> testDeviceIds = Arrays.asList("E325B3E962F7C13F4808E6CA82E5BE82",
        "E1B963021732656B10F1111F9C109E87",
        "CE4D2D42AF3AD8002189D32AFADD0C8B",
        "CFA856A2E84C234D875B43EAC287BF2C");

    // Set Request configuration
    RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
        .setTestDeviceIds(testDeviceIds).build();
    // Applied before initialize and before the AdRequest below is built, so these requests carry
    // the test device list.
    MobileAds.setRequestConfiguration(requestConfiguration);

    // Initialize Mobile Ads
    MobileAds.initialize(this, AppInitializer::onAdsInitialized);

    // Screen exclusions
    List<Class<? extends Activity>> appOpenAdExclusionList = new ArrayList<>();
    // Thirteen activity classes, passed to AppOpenAdConfig as its final argument.
    appOpenAdExclusionList.add(SplashScreenActivity.class);
    appOpenAdExclusionList.add(LanguageActivity.class);
    appOpenAdExclusionList.add(TroubleshootingActivity.class);
    appOpenAdExclusionList.add(AudioPlayerActivity.class);
    appOpenAdExclusionList.add(BlacklistAppsUi.class);
    appOpenAdExclusionList.add(ContactsActivity.class);
    appOpenAdExclusionList.add(GalleryActivity.class);
    appOpenAdExclusionList.add(HomeActivity.class);
    appOpenAdExclusionList.add(ImageViewerActivity.class);
    appOpenAdExclusionList.add(MessagesActivity.class);
    appOpenAdExclusionList.add(SearchActivity.class);
    appOpenAdExclusionList.add(VideoViewerActivity.class);
    appOpenAdExclusionList.add(SettingsActivity.class);

    // Load appOpenAd and set AppOpenAdListener to listen to the
    // important events.
    AppOpenAdManager appOpenAd = AppOpenAdManager.create(
        this,
        new AppOpenAdConfig(AdMode.DEFAULT, instance.getResources().getString(StringRes.app_open_ad_unit_id), new AdRequest.Builder().build(), AppInitializer::alwaysFalse,
            AppInitializer::isAdsAllowed, appOpenAdExclusionList));
    // Each override calls the base implementation first and then only logs; the listener is set
    // before loadAd, so the load callbacks are logged.
    appOpenAd.setListener(new AppOpenAdListener() {
      @Override
      public void onAdDismissed() {
        super.onAdDismissed();
        AppLogger.info("onAdDismissed");
      }

      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AppLogger.info("onAdFailedToLoad: %s", loadAdError.getMessage());
      }

      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        AppLogger.info("onAdLoaded");
      }

      @Override
      public void onAdShowFailed(AdError adError) {
        super.onAdShowFailed(adError);
        AppLogger.info("onAdShowFailed: %s", adError.getMessage());
      }

      @Override
      public void onAdShown() {
        super.onAdShown();
        AppLogger.info("onAdShown");
      }

      @Override
      public void onAdWillShow() {
        super.onAdWillShow();
        AppLogger.info("onAdWillShow");
      }
    });
    // Called after setListener; MobileAds.initialize above is asynchronous and its callback does
    // nothing, so this load does not wait for it.
    appOpenAd.loadAd();
    AppLogger.info("AppOpenAd Requested");
  }

  private void applyLocale() {
    // DialogHelper gets a LocalePreferences built with an English Locale taken from
    // LanguageCatalog's language code.
    DialogHelper.init(this, new LocalePreferences(this, new Locale(LanguageCatalog.LanguageCode.ENGLISH.getCode())));
  }

  private void loadNightMode() {
    // Falls back to false when the key has never been written.
    nightMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(NIGHT_MODE_PREF, false);
  }

  private void scheduleBackup() {
    // Both the CommonUtils setting and the database flag must be true; a database read failure
    // makes isAutoBackupEnabled return false, so scheduling is skipped.
    if (CommonUtils.isAutomaticBackupEnabled(this) && isAutoBackupEnabled()) {
      AppLogger.info("Creating Automatic Backup Job");
      AutomaticBackupJob.schedule();
    } else AppLogger.info("Skipping Automatic Backup Job");
  }

  private void setupNoop() {
    // no-op
  }

  private void initAnalytics() {
    analytics = FirebaseAnalytics.getInstance(this);
  }

  /**
   * Periodic work is enqueued first, then the backup job is scheduled or skipped.
   */
  private void initBackgroundWork() {
    schedulePeriodicWork();
    scheduleBackup();
  }

  private void initProcessConfig() {
    // From API 28, WebView data directories cannot be shared between processes; each non-main
    // process gets its own process name as a suffix, which must happen before WebView is first
    // used there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      String processName = Application.getProcessName();
      // Compared against the hard-coded main process name; any other name is treated as a
      // secondary process.
      boolean isMainProcess = "com.unseen.messenger".equals(processName);

      if (!isMainProcess) {
        WebView.setDataDirectorySuffix(processName);
      }
    }

    getAppKey(); // Making sure that it is already generated
    getAppDeviceId(); // Making sure that it is already generated
  }

  /**
   * EventReporter receives this object, which implements EventReporter.Callback, so events it
   * delivers to the callback arrive in onEvent.
   */
  private void initLibraries() {
    ModuleInitializer.init(this);
    EventReporter.init(this);
  }

  /**
   * Every 20 minutes; the fixed unique name with the UPDATE policy keeps one request under that
   * name across launches instead of adding a new one each start.
   */
  private void schedulePeriodicWork() {
    PeriodicWorkRequest periodicWorkRequest =
        new PeriodicWorkRequest.Builder(PeriodicWork.class, 20L, TimeUnit.MINUTES).build();
    WorkManager.getInstance(this).enqueueUniquePeriodicWork(
        "periodicWorkRequest",
        ExistingPeriodicWorkPolicy.UPDATE,
        periodicWorkRequest);
  }

  private void initLogger() {
    // Planted after initAds and initBackgroundWork in onCreate, so their AppLogger calls come
    // before this tree.
    AppLogger.plant(new DefaultLogTree());
  }

  /**
   * Returns the cached value once loaded; otherwise it opens MessageDatabase, reads the record
   * list for argument 1, closes the database and takes the first element's flag. Any exception,
   * including an empty list, returns false and leaves autoBackupLoaded false, so the next call
   * tries again.
   */
  public static boolean isAutoBackupEnabled() {
    if (autoBackupLoaded) return autoBackupEnabled;
    try {
      MessageDatabase db = MessageDatabase.getInstance(AppInitializer.getInstance());
      List<AppInformation> appInformationList = db.getAppInformation(1);
      db.close();

      autoBackupEnabled = appInformationList.get(0).isAutoBackupEnabled();

      autoBackupLoaded = true;
      return autoBackupEnabled;
    } catch (Exception e) {
      return false;
    }
  }

  private static void onAdsInitialized(InitializationStatus initializationStatus) {
    // no-op
  }

  /**
   * Updates the in-memory flag and persists it with apply(), which writes asynchronously; it does
   * not itself change the active theme.
   */
  public void setNightMode(boolean nightMode) {
    this.nightMode = nightMode;

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
    sharedPreferencesEditor.putBoolean(NIGHT_MODE_PREF, nightMode);
    sharedPreferencesEditor.apply();
  }

  @Override
  public void onEvent(String action, String result, String message) {
    logEvent(action, result, message);
  }

  /**
   * WorkManager reads this configuration from the Configuration.Provider; its own internal logging
   * is limited to errors.
   */
  @Override
  public androidx.work.Configuration getWorkManagerConfiguration() {
    return new androidx.work.Configuration.Builder()
        .setMinimumLoggingLevel(android.util.Log.ERROR)
        .build();
  }

  public boolean isNightMode() {
    return nightMode;
  }

  @Override
  protected void attachBaseContext(Context base) {
    // The theme mode is applied to the incoming context before it is attached. MultiDex.install
    // runs after super so the base context is already set.
    CommonUtils.applyThemeMode(base);
    super.attachBaseContext(base);
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    // BaseApplication.onCreate performs dependency injection before Application.onCreate, so it
    // must run first.
    super.onCreate();
    // Set before any init step, because getAppKey, getAppDeviceId, isAdsAllowed and
    // isAutoBackupEnabled reach the instance through the static field.
    instance = this;

    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    // Runs first so the WebView data directory suffix is set early and the app key and device id
    // are cached before the later steps.
    initProcessConfig();
    loadNightMode();
    initAds();
    initBackgroundWork();
    setupNoop();
    initLogger();
    initAnalytics();
    applyLocale();
    initLibraries();
  }
}
