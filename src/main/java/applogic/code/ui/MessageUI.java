/*
 * Shows the unseen messages of one contact within one app. onCreate sets up the toolbar and the
 * ads helper. loadMessagesFragment then reads the app name, package, contact and a message count
 * from the "bundle_transfer" extra, and puts an UnseenMessagesFragment with that same bundle into
 * the frame. The stored package and contact feed the media menu item, search and the clear-chat
 * dialog; confirming that dialog deletes the conversation, sets ContactsFragment.pendingReload and
 * finishes the activity. Banner and interstitial are created in loadAds, and the lifecycle methods
 * touch them only for non-premium users once adController reports ads loaded.
 */
package applogic.code.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdsHelper;
import app.dialog.AppDialog;
import app.database.MessageDatabase;
import app.listeners.FragmentCallback;
import app.listeners.MessageCountListener;
import app.common.CommonUtils;
import app.gallery.ContactsFragment;
import app.gallery.UnseenMessagesFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unseen.messenger.R;

public class MessageUI extends AppCompatActivity implements FragmentCallback, MessageCountListener {

    Activity activity;
    Context context;
    Resources resources;
    Toolbar toolbar;
    RelativeLayout rootLayout;
    AdView bannerAd;
    AdsHelper adController;
    boolean isPremium = false;
    String tag = "Unseen Messages Activity";
    /**
     * Null until loadAds runs; onBackPressed checks for that before showing it.
     */
    private InterstitialAd interstitialAd;
    private String appName;
    private String contactName;
    private String packageName;
    /**
     * Count from the caller, 0 when the key is absent; it only sets the first subtitle.
     */
    private long totalMessages;

    /**
     * Deletes only messages matching both this contact's title and this package, confirms with a
     * vertically centred toast, and closes the screen.
     */
    private void clearChat() {
        MessageDatabase historyDatabase = MessageDatabase.getInstance(context);
        historyDatabase.deleteMessageByTitleAndPackage(contactName, packageName);
        historyDatabase.close();
        Toast toast = Toast.makeText(context, resources.getString(R.string.clear_chat_success_description, contactName), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        // Static flag read by ContactsFragment when it comes back, so it drops the cleared
        // contact.
        ContactsFragment.pendingReload = true;
        finish();
    }

    /**
     * The positive button runs clearChat, which finishes the activity, then logs and dismisses the
     * dialog; cancelling or the negative button deletes nothing.
     */
    private void showClearChatDialog() {

        AppDialog.Builder builder = new AppDialog.Builder(this);
        builder.setIcon(AppCompatResources.getDrawable(context, R.drawable.ic_trash));
        builder.setTitle(resources.getString(R.string.are_you_sure));
        builder.setMessage(resources.getString(R.string.clear_chat_description, contactName));
        builder.setPositiveText(resources.getString(R.string.delete));
        builder.setPositiveTextColor(R.color.colorPrimaryDark);
        builder.setPositiveListener((view, dialog) -> {
                    clearChat();
                    CommonUtils.logEvent(tag, "Event", "Chat Cleared");
                    dialog.dismiss();
                }
        );
        builder.setNegativeText(resources.getString(R.string.cancel));
        builder.setNegativeTextColor(R.color.colorMaterialBlack);
        builder.setNegativeListener((view, dialog) -> dialog.dismiss());
        builder.setTitleAlignment(AppDialog.TextAlignment.CENTER);
        builder.setMessageAlignment(AppDialog.TextAlignment.CENTER);
        builder.setCancelable(true);
        builder.setContentGravity(AppDialog.ContentGravity.CENTER);
        builder.show();
    }

    /**
     * The banner stays hidden until it loads. Only then does the frame get bottom padding equal to
     * the smart banner height for this screen, so the fragment's content is not covered.
     */
    private void setupBannerAd() {
        bannerAd = findViewById(R.id.bannerAd);
        bannerAd.loadAd(adController.buildAdRequest());
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                FrameLayout contentLayout = findViewById(R.id.frame);
                contentLayout.setPadding(0, 0, 0, AdSize.SMART_BANNER.getHeightInPixels(activity));
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    /**
     * Loads an interstitial using the unit id from resources; it is shown only from onBackPressed,
     * and only if loading has finished by then.
     */
    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.google_admob_interestial));
        interstitialAd.loadAd(adController.buildAdRequest());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    /**
     * Requires the "bundle_transfer" extra: without it the bundle is null and the reads below
     * throw.
     */
    private void loadMessagesFragment() {
        Bundle bundle = getIntent().getBundleExtra("bundle_transfer");
        appName = bundle.getString("sender_contacts_home_app_name");
        packageName = bundle.getString("sender_contacts_home_package_name");
        contactName = bundle.getString("sender_contacts_home_contact_name");
        // A missing count defaults to 0, which gives the no-message subtitle.
        totalMessages = bundle.getLong("sender_total_messages", 0);
        getSupportActionBar().setTitle(appName);
        updateMessageCount(totalMessages);
        Fragment messagesFragment = new UnseenMessagesFragment();
        // The fragment receives the whole incoming bundle unchanged, so it can read the same keys
        // read above.
        messagesFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.frame, messagesFragment);
        transaction.commit();
        CommonUtils.logEvent(tag, "App", appName);
    }

    private void openSearch() {
        // Passes this conversation's package and contact to SearchUI, with "sender" set to
        // "sender_messages" to identify this screen.
        Intent intent = new Intent(activity, SearchUI.class);
        Bundle bundle = new Bundle();
        bundle.putString("sender", "sender_messages");
        bundle.putString("sender_package_name", packageName);
        bundle.putString("sender_message_contact_name", contactName);
        intent.putExtra("bundle_transfer", bundle);
        startActivity(intent);
    }

    /**
     * Builds the action bar subtitle from a count: 0 gives the no-message text plus the plural
     * word, 1 gives "1" plus the singular word, and for example 12 gives "12" plus the plural
     * word. Public, and also called from loadMessagesFragment for the initial value.
     */
    public void updateMessageCount(long unseen) {
        String subtitle = "";
        if (unseen == 0)
            subtitle = context.getResources().getString(R.string.no_message_for_app_count) + " " + context.getResources().getString(R.string.messages);
        else if (unseen == 1)
            subtitle = unseen + " " + context.getResources().getString(R.string.single_message);
        else
            subtitle = unseen + " " + context.getResources().getString(R.string.messages);
        getSupportActionBar().setSubtitle(CommonUtils.createTypefaceSpannable(subtitle, context));
    }

    @Override
    public void loadAds() {
        setupBannerAd();
        setupInterstitialAd();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first. The interstitial is then shown only for a non-premium
        // user whose ads are loaded and whose interstitial has finished loading.
        super.onBackPressed();
        if (!isPremium) {
            if (adController.isAdsLoaded()) {
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unseen_messages);
        activity = this;
        context = getApplicationContext();
        resources = context.getResources();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow arrives as android.R.id.home, which onOptionsItemSelected routes to
        // onBackPressed, so it gets the same interstitial check as the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rootLayout = findViewById(R.id.root);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootLayout.setSystemUiVisibility(rootLayout.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        // Premium state is read once here; every ad guard in this class uses this value.
        isPremium = CommonUtils.isPremiumVersion(context);
        adController = new AdsHelper(activity, context, this, tag);
        if (!isPremium)
            adController.checkConsentStatus();
        // Called after setSupportActionBar because it sets the action bar title and subtitle.
        loadMessagesFragment();
        CommonUtils.logEvent(tag, "Visit", "Messages");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_unseen_messages, menu);
        MenuItem menuItem = menu.findItem(R.id.action_media);
        // The media item is shown only for whitelisted packages.
        if (CommonUtils.isWhitelistedPackage(packageName))
            menuItem.setVisible(true);
        else
            menuItem.setVisible(false);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Banner destroy, pause and resume share one guard: non-premium, ads loaded, and a banner
        // created by loadAds.
        if (!isPremium) {
            if (adController.isAdsLoaded()) {
                if (bannerAd != null)
                    bannerAd.destroy();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_search_from_messages:
                openSearch();
                CommonUtils.logEvent(tag, "Click", "Search");
                break;
            case R.id.action_media:
                startActivity(new Intent(activity, GalleryActivity.class).putExtra("gallery_fragment_type", "gallery_fragment_type_images"));
                CommonUtils.logEvent(tag, "Event", "Media");
                break;
            case R.id.action_settings:
                startActivity(new Intent(MessageUI.this, SettingsUI.class));
                CommonUtils.logEvent(tag, "Click", "Settings");
                break;
            case R.id.action_delete:
                showClearChatDialog();
                CommonUtils.logEvent(tag, "Event", "Delete");
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isPremium) {
            if (adController.isAdsLoaded()) {
                if (bannerAd != null)
                    bannerAd.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isPremium) {
            if (adController.isAdsLoaded()) {
                if (bannerAd != null)
                    bannerAd.resume();
            }
        }
    }
}
