/*
 * Shows one contact's unseen messages for one app, described by a "bundle_transfer" bundle in the
 * intent. It hosts UnseenMessagesFragment, which receives that same bundle as its arguments.
 * onCreate sets up the toolbar, resolves adFree and creates AdsHelper with this activity as
 * FragmentCallback. It then calls initFromIntent, which fills appName, packageName and contactName
 * for later use by the subtitle, search, clear-chat and menu code. Clearing a chat deletes rows by
 * contact name and package in MessageDatabase, raises ContactsFragment's pending reload flag and
 * finishes. When not premium, loadAds fetches a banner and an interstitial, and the interstitial
 * may be shown on back navigation.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdsHelper;
import app.base.ThemedActivity;
import app.listeners.FragmentCallback;
import app.listeners.MessageCountListener;
import app.common.CommonUtils;
import app.common.ToolbarUtils;
import app.database.MessageDatabase;
import app.dialog.AppDialog;
import app.gallery.ContactsFragment;
import app.gallery.UnseenMessagesFragment;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.MenuRes;
import app.res.StringRes;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.MaterialToolbar;

public class MessagesActivity extends ThemedActivity implements FragmentCallback, MessageCountListener
{

    Activity hostActivity;
    Context appContext;
    Resources resources;

    MaterialToolbar toolbar;
    AdView adView;
    RelativeLayout rootLayout;

    /**
     * These three strings are read from the bundle in initFromIntent; getString yields null for
     * any key the bundle lacks.
     */
    private String appName;
    private String packageName;
    private String contactName;

    /**
     * Starting count from the bundle, defaulting to 0 when the key is absent.
     */
    private long totalMessages;

    String screenName = "Unseen Messages Activity";
    boolean adFree = false;

    AdsHelper adManager;
    /**
     * Null until a load succeeds and reset to null when a load fails; onBackPressed checks it
     * before showing.
     */
    private InterstitialAd interstitialAd;

    private void deleteChat()
    {
        // all messages from a contact are deleted
        MessageDatabase messageDatabase = MessageDatabase.getInstance(appContext);
        // One call removes every message that matches both the contact name and the package, and
        // the database is closed right after.
        messageDatabase.deleteMessageByTitleAndPackage(contactName, packageName);
        messageDatabase.close();

        // show toast
        try
        {
            // Any failure while building or showing the toast is swallowed, so the reload flag and
            // finish() still run.
            Toast toast = Toast.makeText(appContext, resources.getString(StringRes.chat_cleared, contactName), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
            toast.show();
        } catch (Exception ignored)
        {
        }

        // inform contact list to refresh when user navigates back to it
        ContactsFragment.pendingReload = true;

        // close activity
        finish();
    }

    private void showClearDialog()
    {
        // The confirmation message names the contact via a format argument. The positive button
        // clears the chat through onClearConfirmed, and the negative button only dismisses.
        new AppDialog.Builder(this)
                .setIcon(AppCompatResources.getDrawable(appContext, DrawableRes.ic_delete))
                .setTitle(resources.getString(StringRes.dialog_delete_title))
                .setMessage(resources.getString(StringRes.dialog_clear_chat_message, contactName))
                .setPositiveText(resources.getString(StringRes.dialog_button_delete))
                .setPositiveListener((view, dialog) -> onClearConfirmed(view, dialog))
                .setNegativeText(resources.getString(StringRes.dialog_button_cancel))
                .setNegativeListener((view, dialog) -> dismissDialog(view, dialog))
                .setTitleAlignment(AppDialog.TextAlignment.CENTER)
                .setMessageAlignment(AppDialog.TextAlignment.CENTER)
                .setCancelable(true)
                .setContentGravity(AppDialog.ContentGravity.CENTER)
                .show();
    }

    private void onClearConfirmed(View view, Dialog dialog)
    {
        // deleteChat already calls finish(); the event is logged and the dialog dismissed
        // afterwards.
        deleteChat();

        // log event
        CommonUtils.logEvent(screenName, "Event", "Chat Cleared");

        dialog.dismiss();
    }

    // dialog cancel button was pressed
    private static void dismissDialog(View view, Dialog dialog)
    {
        dialog.dismiss();
    }

    private void loadAd()
    {
        // The banner is made visible only from onAdLoaded, so its view stays in its layout state
        // until an ad arrives.
        adView = (AdView) findViewById(IdRes.adView);
        adView.loadAd(adManager.buildAdRequest());

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed()
            {

            }

            @Override
            public void onAdOpened()
            {

            }
        });
    }

    private void loadInterstitialAd()
    {
        // The ad unit id comes from string resources; both outcomes go through setInterstitialAd,
        // so a failed reload clears any earlier ad.
        InterstitialAd.load(appContext, appContext.getResources().getString(StringRes.interstitial_ad_unit_id), adManager.buildAdRequest(), new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd)
            {
                MessagesActivity.this.setInterstitialAd(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                MessagesActivity.this.setInterstitialAd(null);
            }
        });
    }

    /**
     * Requires the "bundle_transfer" extra and must run after setSupportActionBar, because it sets
     * the action bar title and the toolbar subtitle.
     */
    private void initFromIntent()
    {
        // extract intent extras
        Bundle bundle = getIntent().getBundleExtra("bundle_transfer");

        appName = bundle.getString("sender_contacts_home_app_name");
        packageName = bundle.getString("sender_contacts_home_package_name");
        contactName = bundle.getString("sender_contacts_home_contact_name");
        totalMessages = bundle.getLong("sender_total_messages", 0);

        // set toolbar title
        getSupportActionBar().setTitle(appName);

        // contactName is already read at this point, which the subtitle format needs.
        updateMessageCount(totalMessages);

        ToolbarUtils.enableMarquee(toolbar);

        Fragment messagesFragment = new UnseenMessagesFragment();
        messagesFragment.setArguments(bundle);

        // Replaces whatever occupies message_content with a fade; commit() schedules the
        // transaction instead of running it at once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(IdRes.message_content, messagesFragment);
        transaction.commit();

        // log event
        CommonUtils.logEvent(screenName, "App", appName);
    }

    private void openSearch()
    {
        // Passes the package and contact as search criteria under the same "bundle_transfer" key,
        // with "sender" set to "sender_messages".
        Intent intent = new Intent(hostActivity, SearchActivity.class);

        Bundle bundleCriteria = new Bundle();
        bundleCriteria.putString("sender", "sender_messages");
        bundleCriteria.putString("sender_package_name", packageName);
        bundleCriteria.putString("sender_message_contact_name", contactName);

        intent.putExtra("bundle_transfer", bundleCriteria);
        startActivity(intent);
    }

    /**
     * MessageCountListener method that chooses the count wording and puts it into the
     * messages_subtitle format together with contactName. For example, 0 gives the "no" string
     * plus the plural word, 1 gives "1" plus the singular word, and 5 gives "5" plus the plural
     * word. The result is styled by createTypefaceSpannable before it becomes the toolbar
     * subtitle.
     */
    public void updateMessageCount(long totalMessages)
    {
        String messages;

        // check total messages
        if (totalMessages == 0)
        {
            messages = appContext.getResources().getString(StringRes.no) + " " + appContext.getResources().getString(StringRes.messages);
        }
        else if (totalMessages == 1)
        {
            messages = totalMessages + " " + appContext.getResources().getString(StringRes.message);
        }
        else
        {
            messages = totalMessages + " " + appContext.getResources().getString(StringRes.messages);
        }

        // Update subtitle
        toolbar.setSubtitle(
                CommonUtils.createTypefaceSpannable(
                        appContext.getResources().getString(
                                StringRes.messages_subtitle,
                                messages,
                                contactName),
                        appContext));
    }

    private void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /**
     * FragmentCallback method; it starts both the banner and the interstitial requests.
     */
    @Override
    public void loadAds()
    {
        loadAd();
        loadInterstitialAd();
    }

    @Override
    public void onBackPressed()
    {
        // super runs first, then the back count is incremented. The home arrow also routes here,
        // so it counts too.
        super.onBackPressed();

        // increment back count
        CommonUtils.incrementBackCount(appContext);

        // Shows the interstitial only when ads are enabled, AdsHelper reports ads loaded, an
        // interstitial is held, and isEvenLaunchCount returns true.
        if (!adFree) {
            if (adManager.isAdsLoaded() && interstitialAd != null) {
                if (CommonUtils.isEvenLaunchCount(appContext)) {
                    interstitialAd.show(hostActivity);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.contact_message_activity);

        hostActivity = this;
        appContext = getApplicationContext();
        resources = appContext.getResources();

        toolbar = (MaterialToolbar) findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);
        // Safe to call directly here because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rootLayout = (RelativeLayout) findViewById(IdRes.messages_root);

        // Must be known before the consent check and before the lifecycle methods read it.
        adFree = CommonUtils.isPremiumVersion(appContext);

        adManager = new AdsHelper(hostActivity, appContext, this, screenName);

        if (!adFree) {
            adManager.checkConsentStatus();
        }

        // get some info from the previous activity
        initFromIntent();

        // log event
        CommonUtils.logEvent(screenName, "Visit", "Messages");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuRes.msg_activity, menu);

        // show gallery option only for whitelisted packages
        MenuItem item = menu.findItem(IdRes.action_gallery);
        // The gallery item's visibility follows isWhitelistedPackage for the package read from the
        // bundle.
        if (CommonUtils.isWhitelistedPackage(packageName))
        {
            item.setVisible(true);
        }
        else
        {
            item.setVisible(false);
        }

        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (!adFree) {
            if (adManager.isAdsLoaded() && adView != null)
                adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // True is returned for every id, so each selection is consumed here.
            case IdRes.action_settings:
                // open settings activity
                startActivity(new Intent(MessagesActivity.this, SettingsActivity.class));
                // log event
                CommonUtils.logEvent(screenName, "Click", "Settings");
                break;

            case IdRes.action_search:
                openSearch();
                CommonUtils.logEvent(screenName, "Click", "Search");
                break;

            // The delete event is logged when the dialog opens, before the user confirms.
            case IdRes.action_delete:
                showClearDialog();
                CommonUtils.logEvent(screenName, "Event", "Delete");
                break;

            case IdRes.action_gallery:
                // Opens GalleryActivity in images mode; no contact or package is passed along.
                startActivity( new Intent(hostActivity, GalleryActivity.class).putExtra("gallery_fragment_type", "gallery_fragment_type_images"));
                CommonUtils.logEvent(screenName, "Event", "Media");
                break;

            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (!adFree) {
            // The banner is paused and resumed under the same three conditions that onDestroy
            // uses.
            if (adManager.isAdsLoaded() && adView != null) {
                adView.pause();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (!adFree) {
            if (adManager.isAdsLoaded() && adView != null) {
                adView.resume();
            }
        }
    }

}
