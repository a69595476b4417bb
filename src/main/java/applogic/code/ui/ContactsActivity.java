/*
 * Shows one sender app's stored messages: the starting intent's "bundle_transfer" bundle gives the
 * app name and package, and the same bundle is forwarded to a ContactsFragment placed in the
 * fragment container. The toolbar shows the app name as title and the unseen-message count as
 * subtitle. Menu actions open search or the image gallery, or clear the chat after a confirmation
 * dialog. Unless the user is premium, banner and interstitial ads are loaded through the
 * FragmentCallback loadAds hook, and the banner follows the activity's pause, resume and destroy.
 */
package applogic.code.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.MaterialToolbar;

import app.dialog.AppDialog;

import app.ads.AdsHelper;

import app.database.MessageDatabase;
import app.gallery.ContactsFragment;
import app.common.CommonUtils;
import app.common.ToolbarUtils;

import app.listeners.FragmentCallback;

import app.base.ThemedActivity;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.MenuRes;
import app.res.StringRes;

/**
 * The activity is passed to AdsHelper as its FragmentCallback; loadAds is not called from inside
 * this class.
 */
public class ContactsActivity extends ThemedActivity implements FragmentCallback {

    /**
     * Holds the most recently loaded interstitial; null until a load succeeds, and reset to null
     * when a load fails.
     */
    private InterstitialAd interstitialAd;
    AdView adView;
    AdsHelper adHelper;
    Activity activity;
    Fragment contactsFragment;
    Context context;
    Resources resources;
    /**
     * Used as the category for every logged event here and passed to AdsHelper.
     */
    String screenName = "Unseen Messages Activity";
    MaterialToolbar toolbar;
    RelativeLayout rootLayout;
    /**
     * Read once from MessageDatabase in loadChatInfo for the sender package.
     */
    private long unseenCount;
    /**
     * Both values come from the "bundle_transfer" extra and are set before any menu action can use
     * them.
     */
    private String senderAppName;
    private String senderPackageName;
    /**
     * Read in onCreate; when true, consent checks, interstitial display and banner lifecycle calls
     * are all skipped.
     */
    boolean isPremium = false;

    /**
     * Deletes every stored message for senderPackageName, confirms with a centred toast, raises
     * static flags on ContactsFragment and HomeActivity, then closes this screen.
     */
    private void clearChat() {
        MessageDatabase database = MessageDatabase.getInstance(context);
        database.deleteMessagesByPackage(senderPackageName);
        database.close();

        // A failure to show the toast is swallowed so the flags are still set and finish still
        // runs.
        try {
            final Toast toast = Toast.makeText(context, resources.getString(StringRes.chat_cleared, senderAppName), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        } catch (Exception ignored) {
        }
        ContactsFragment.pendingReload = true;
        HomeActivity.refreshRequired = true;
        finish();
    }

    // Confirmation dialog for clearing this app's chat
    private void showClearChatDialog() {
        // Only the positive button clears the chat; the negative button and cancelling (allowed by
        // setCancelable) just close the dialog.
        new AppDialog.Builder(ContactsActivity.this)
                .setIcon(AppCompatResources.getDrawable(context, DrawableRes.clear_chat_icon))
                .setTitle(resources.getString(StringRes.clear_chat_title))
                .setMessage(resources.getString(StringRes.clear_chat_message, senderAppName))
                .setPositiveText(resources.getString(StringRes.clear_chat_confirm))
                .setPositiveListener((v, dialog) -> onClearConfirmed(v, dialog))
                .setNegativeText(resources.getString(StringRes.clear_chat_cancel))
                .setNegativeListener(ContactsActivity::onClearCancelled)
                .setTitleAlignment(AppDialog.TextAlignment.CENTER)
                .setMessageAlignment(AppDialog.TextAlignment.CENTER)
                .setCancelable(true)
                .setContentGravity(AppDialog.ContentGravity.CENTER)
                .show();
    }

    /**
     * clearChat calls finish before the dialog is dismissed; the event is logged only after the
     * deletion has run.
     */
    private void onClearConfirmed(View view, final Dialog dialog) {
        clearChat();
        CommonUtils.logEvent(screenName, "Event", "Chat Cleared");
        dialog.dismiss();
    }

    private static void onClearCancelled(View view, final Dialog dialog) {
        dialog.dismiss();
    }

    /**
     * The ad view stays at its layout visibility and is made visible only when onAdLoaded fires.
     */
    private void loadBannerAd() {
        adView = findViewById(IdRes.ad_view);
        adView.loadAd(adHelper.buildAdRequest());

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            }
        });

    }

    /**
     * Needs the starting intent to carry a "bundle_transfer" bundle; if it is absent, the
     * getString call on a null bundle throws. It also depends on onCreate having already set the
     * toolbar and context.
     */
    private void loadChatInfo() {
        Intent startingIntent = getIntent();
        Bundle callerBundle = startingIntent.getBundleExtra("bundle_transfer");
        senderAppName = callerBundle.getString("sender_app_name");
        senderPackageName = callerBundle.getString("sender_package_name");
        unseenCount = MessageDatabase.getInstance(context).getUnseenCount(senderPackageName, context);
        getSupportActionBar().setTitle(senderAppName);

        // Example: an unseen count of 3 gives the subtitle "3 " followed by the plural word.
        updateSubtitle(unseenCount);
        contactsFragment = new ContactsFragment();
        // The fragment receives the caller's bundle unchanged, so it sees the same sender keys.
        contactsFragment.setArguments(callerBundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(IdRes.fragment_container, contactsFragment);
        fragmentTransaction.commit();

        CommonUtils.logEvent(screenName, "App", senderAppName);
    }

    /**
     * The callback keeps a successful result in interstitialAd and clears the field on failure, so
     * onBackPressed only ever sees a loaded ad or null.
     */
    private void loadInterstitialAd() {
        final InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAdLoadResult) {
                setAd(interstitialAdLoadResult);

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
            }

            public void setAd(InterstitialAd ad) {
                interstitialAd = ad;
            }
        };

        InterstitialAd.load(context, context.getResources().getString(StringRes.interstitial_ad_unit_id),
                adHelper.buildAdRequest(), interstitialAdLoadCallback);

    }

    /**
     * Search is opened with the fixed sender tag "sender_contacts_home" and this chat's package,
     * wrapped in a "bundle_transfer" bundle.
     */
    private void openSearch() {
        Intent intent = new Intent(activity, SearchActivity.class);
        Bundle searchBundle = new Bundle();
        searchBundle.putString("sender", "sender_contacts_home");
        searchBundle.putString("sender_package_name", senderPackageName);
        intent.putExtra("bundle_transfer", searchBundle);
        startActivity(intent);
    }

    /**
     * Three cases: 0 gives the count_none word plus the plural word, 1 gives "1 " plus the
     * singular word, and any other value, such as 7, gives "7 " plus the plural word.
     */
    public void updateSubtitle(long unseenCount) {
        String message;
        if (unseenCount == 0)
            message = context.getResources().getString(StringRes.count_none) + " " + context.getResources().getString(StringRes.messages_plural);
        else if (unseenCount == 1)
            message = unseenCount + " " + context.getResources().getString(StringRes.message_singular);
        else
            message = unseenCount + " " + context.getResources().getString(StringRes.messages_plural);
        toolbar.setSubtitle(CommonUtils.createTypefaceSpannable(message, context));
    }

    /**
     * Loads both ad kinds together; the banner becomes visible only after it loads.
     */
    @Override
    public void loadAds() {
        loadBannerAd();
        loadInterstitialAd();
    }

    /**
     * The interstitial is shown only for non-premium users, once AdsHelper reports ads loaded,
     * when an ad is held, and when CommonUtils.isEvenLaunchCount is true; the back count is
     * incremented every time.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtils.incrementBackCount(context);

        if (!isPremium) {
            if (adHelper.isAdsLoaded()) {
                if (interstitialAd != null)
                    if (CommonUtils.isEvenLaunchCount(context))
                        interstitialAd.show(activity);
            }
        }
    }

    /**
     * The toolbar must be installed before loadChatInfo, because that method sets the action bar
     * title and subtitle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_contacts);

        activity = this;
        // The application context, not the activity, is used for resources, the database and the
        // toasts; the activity reference is kept separately for intents and ad display.
        context = getApplicationContext();
        resources = context.getResources();

        toolbar = findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ToolbarUtils.enableMarquee(toolbar);

        rootLayout = findViewById(IdRes.root_layout);

        isPremium = CommonUtils.isPremiumVersion(context);

        adHelper = new AdsHelper(activity, context, this, screenName);
        // The consent check runs only for non-premium users.
        if (!isPremium) adHelper.checkConsentStatus();

        loadChatInfo();
        CommonUtils.logEvent(screenName, "Visit", "Messages");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuRes.menu_contacts, menu);

        MenuItem mediaMenuItem = menu.findItem(IdRes.action_media);
        // The media item appears only when CommonUtils.isWhitelistedPackage accepts the sender
        // package.
        if (CommonUtils.isWhitelistedPackage(senderPackageName)) {
            mediaMenuItem.setVisible(true);
        } else {
            mediaMenuItem.setVisible(false);
        }
        return true;
    }

    /**
     * adView is assigned only by loadBannerAd, so it stays null, and is skipped, until banner ads
     * have been requested.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isPremium)
            if (adHelper.isAdsLoaded())
                if (adView != null)
                    adView.destroy();
    }

    /**
     * Every item returns true, including ids not listed in the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case IdRes.action_search:
                openSearch();
                CommonUtils.logEvent(screenName, "Click", "Search");
                break;
            case IdRes.action_delete:
                showClearChatDialog();
                CommonUtils.logEvent(screenName, "Event", "Delete");
                break;
            case IdRes.action_media:
                // Opens the gallery on its images tab, the type key that GalleryActivity.onCreate
                // reads.
                Intent intent = new Intent(activity, GalleryActivity.class);
                intent.putExtra("gallery_fragment_type", "gallery_fragment_type_images");
                startActivity(intent);
                CommonUtils.logEvent(screenName, "Event", "Media");
                break;
        }
        return true;
    }

    /**
     * Pauses the banner under the same three conditions as onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isPremium)
            if (adHelper.isAdsLoaded())
                if (adView != null)
                    adView.pause();
    }

    /**
     * Resumes the banner under the same three conditions as onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isPremium)
            if (adHelper.isAdsLoaded())
                if (adView != null)
                    adView.resume();
    }
}
