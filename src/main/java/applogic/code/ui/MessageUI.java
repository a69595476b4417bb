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
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import applogic.code.ads.AdChoiceHelper;
import applogic.code.custom.dialog.ButtonAlignment;
import applogic.code.custom.dialog.CustomDialog;
import applogic.code.custom.dialog.DialogAlignment;
import applogic.code.database.HistoryDatabase;
import applogic.code.listeners.SelectAllListener;
import applogic.code.utils.AppHelper;
import applogic.code.ui.fragments.ContactSearchFragment;
import applogic.code.ui.fragments.MessageSearchFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unseen.messenger.R;

public class MessageUI extends AppCompatActivity implements SelectAllListener {

    Activity activity;
    Context context;
    Resources resources;
    Toolbar toolbar;
    RelativeLayout rootLayout;
    AdView bannerAd;
    AdChoiceHelper adController;
    boolean isPremium = false;
    String tag = "Unseen Messages Activity";
    private InterstitialAd interstitialAd;
    private String appName;
    private String contactName;
    private String packageName;
    private long totalMessages;

    /**
     * Deletes one contact's messages for this app, then flags the contact list to reload before
     * closing this screen.
     */
    private void clearChat() {
        HistoryDatabase historyDatabase = HistoryDatabase.getInstance(context);
        historyDatabase.deleteContactMessages(contactName, packageName);
        historyDatabase.close();
        Toast toast = Toast.makeText(context, resources.getString(R.string.clear_chat_success_description, contactName), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        // Static flag read by ContactSearchFragment when it comes back, so it drops the cleared
        // contact.
        ContactSearchFragment.needsRefresh = true;
        finish();
    }

    private void showClearChatDialog() {

        CustomDialog builder = new CustomDialog(this);
        builder.setIcon(b.a.k.a.a_2.d(context, R.drawable.ic_trash));
        builder.setTitle(resources.getString(R.string.are_you_sure));
        builder.setDescription(resources.getString(R.string.clear_chat_description, contactName));
        builder.setPositiveText(resources.getString(R.string.delete));
        builder.setPositiveTextColor(R.color.colorPrimaryDark);
        builder.setOnPositiveClicked((view, dialog) -> {
                    clearChat();
                    AppHelper.logEvent(tag, "Event", "Chat Cleared");
                    dialog.dismiss();
                }
        );
        builder.setNegativeText(resources.getString(R.string.cancel));
        builder.setNegativeTextColor(R.color.colorMaterialBlack);
        builder.setOnNegativeClicked((view, dialog) -> dialog.dismiss());
        builder.setTitleAlignment(DialogAlignment.CENTER);
        builder.setDescriptionAlignment(DialogAlignment.CENTER);
        builder.setCancelable(true);
        builder.setButtonsAlignment(ButtonAlignment.CENTER);
        builder.show();
    }

    private void setupBannerAd() {
        bannerAd = findViewById(R.id.bannerAd);
        bannerAd.b(adController.getAdRequest());
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void f() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void j() {

            }

            @Override
            public void k() {
                FrameLayout contentLayout = findViewById(R.id.frame);
                contentLayout.setPadding(0, 0, 0, AdSize.m.b(activity));
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void l() {

            }
        });
    }

    /**
     * Starts loading the interstitial early; it is shown only on back press, and only once loading
     * has finished.
     */
    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.google_admob_interestial));
        interstitialAd.c(adController.getAdRequest());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void f() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void j() {

            }

            @Override
            public void k() {

            }

            @Override
            public void l() {

            }
        });
    }

    /**
     * Expects the launching intent to carry a "bundle_transfer" bundle; without it the reads below
     * fail on null. The same bundle is passed on to the fragment unchanged.
     */
    private void loadMessagesFragment() {
        Bundle bundle = getIntent().getBundleExtra("bundle_transfer");
        appName = bundle.getString("sender_contacts_home_app_name");
        packageName = bundle.getString("sender_contacts_home_package_name");
        contactName = bundle.getString("sender_contacts_home_contact_name");
        // The count falls back to 0 when missing, which shows the no-message subtitle.
        totalMessages = bundle.getLong("sender_total_messages", 0);
        H().x(appName);
        updateSubtitle(totalMessages);
        Fragment contacts = new MessageSearchFragment();
        contacts.p1(bundle);
        FragmentTransaction transaction = y().a();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.h(R.id.frame, contacts);
        transaction.e();
        AppHelper.logEvent(tag, "App", appName);
    }

    private void openSearch() {
        Intent intent = new Intent(activity, SearchUI.class);
        Bundle bundle = new Bundle();
        bundle.putString("sender", "sender_messages");
        bundle.putString("sender_package_name", packageName);
        bundle.putString("sender_message_contact_name", contactName);
        intent.putExtra("bundle_transfer", bundle);
        startActivity(intent);
    }

    /**
     * Same wording rules as the home toolbar: 0 uses the no-message text, 1 the singular, anything
     * else the plural.
     */
    public void updateSubtitle(long unseen) {
        String s = "";
        if (unseen == 0)
            s = context.getResources().getString(R.string.no_message_for_app_count) + " " + context.getResources().getString(R.string.messages);
        else if (unseen == 1)
            s = unseen + " " + context.getResources().getString(R.string.single_message);
        else
            s = unseen + " " + context.getResources().getString(R.string.messages);
        H().w(AppHelper.formatText(s, context));
    }

    @Override
    public void setupViews() {
        setupBannerAd();
        setupInterstitialAd();
    }

    /**
     * The activity is already finishing when the interstitial is shown, so the ad appears over the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!isPremium) {
            if (adController.isInitialized()) {
                if (interstitialAd != null) {
                    // Shows only an ad that has finished loading; otherwise back press just
                    // closes.
                    if (interstitialAd.b())
                        interstitialAd.i();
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
        H().s(true);
        rootLayout = findViewById(R.id.root);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootLayout.setSystemUiVisibility(rootLayout.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        isPremium = AppHelper.isPremiumUser(context);
        adController = new AdChoiceHelper(activity, context, this, tag);
        if (!isPremium)
            adController.initialize();
        loadMessagesFragment();
        AppHelper.logEvent(tag, "Visit", "Messages");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_unseen_messages, menu);
        MenuItem menuItem = menu.findItem(R.id.action_media);
        if (AppHelper.supportsMedia(packageName))
            menuItem.setVisible(true);
        else
            menuItem.setVisible(false);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isPremium) {
            if (adController.isInitialized()) {
                if (bannerAd != null)
                    bannerAd.a();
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
                AppHelper.logEvent(tag, "Click", "Search");
                break;
            case R.id.action_media:
                startActivity(new Intent(activity, GalleryUI.class).putExtra("gallery_fragment_type", "gallery_fragment_type_images"));
                AppHelper.logEvent(tag, "Event", "Media");
                break;
            case R.id.action_settings:
                startActivity(new Intent(MessageUI.this, SettingsUI.class));
                AppHelper.logEvent(tag, "Click", "Settings");
                break;
            case R.id.action_delete:
                showClearChatDialog();
                AppHelper.logEvent(tag, "Event", "Delete");
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isPremium) {
            if (adController.isInitialized()) {
                if (bannerAd != null)
                    bannerAd.c();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isPremium) {
            if (adController.isInitialized()) {
                if (bannerAd != null)
                    bannerAd.d();
            }
        }
    }
}
