/*
 * Media gallery screen that shows one media type at a time (images, videos, GIFs, audios or
 * documents) in a GalleryFragment, picked first from the intent's "gallery_fragment_type" extra
 * and then from the bottom navigation bar. Each switch of type updates the title, requests the
 * storage or media permissions that fit the API level, and then swaps the fragment whatever the
 * outcome. The interstitial is loaded through the loadAds hook, while the banner is requested only
 * once the fragment reports a page past 1. Ad display and the banner lifecycle are skipped for
 * premium users.
 */
package applogic.code.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.ads.AdsHelper;

import app.gallery.GalleryFragment;
import app.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import app.listeners.FragmentCallback;

import app.base.ThemedActivity;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

/**
 * Lives in the same package as ContactsActivity, whose media menu item opens this screen with the
 * images type.
 */
public class GalleryActivity extends ThemedActivity implements FragmentCallback {

    Activity activity;
    GalleryFragment galleryFragment;
    private final String screenName = "Gallery UI";
    CoordinatorLayout coordinatorLayout;
    Context context;
    private Toolbar toolbar;
    private InterstitialAd interstitialAd;
    boolean isPremium = false;
    /**
     * Set only when the banner finishes loading; onPageChanged checks it so it stops requesting
     * banners after that.
     */
    private boolean adLoaded = false;
    AdsHelper adHelper;
    AdView adView;

    /**
     * Picks permissions by API level: below 23 none are requested and the fragment loads at once;
     * from 23 to 32, external storage read and write; from 33, READ_MEDIA_AUDIO for the audios
     * type and READ_MEDIA_IMAGES plus READ_MEDIA_VIDEO for every other type, so documents and GIFs
     * also ask for images and video.
     */
    private void requestPermissionsAndLoad(String fragmentType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            replaceFragment(fragmentType);
        } else {
            List<String> permissionList = new ArrayList<>();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                if (fragmentType.equals("gallery_fragment_type_audios"))
                    permissionList.add(Manifest.permission.READ_MEDIA_AUDIO);
                else {
                    permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
                    permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
                }
            }
            // Dexter reports back on the calling thread because of onSameThread; every path,
            // including an error, ends in replaceFragment.
            Dexter.withActivity(activity).withPermissions(permissionList).withListener(
                    new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // A single granted permission is enough, e.g. images granted and video
                            // denied still counts as granted; when none are granted, the fragment
                            // still loads and a denial toast is shown.
                            if (report.getGrantedPermissionResponses().size() >= 1) {
                                replaceFragment(fragmentType);
                                CommonUtils.logEvent(screenName, "Event", "Permission Enabled");
                            } else {
                                replaceFragment(fragmentType);
                                CommonUtils.showToast(context, context.getResources().getString(StringRes.permission_denied));
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // The request continues without showing the user any rationale first.
                            token.continuePermissionRequest();
                        }
                    }).withErrorListener(error -> onPermissionError(fragmentType, error))
                    .onSameThread().check();
        }
    }

    /**
     * A Dexter error is logged by name and the requested type is still loaded.
     */
    private void onPermissionError(String fragmentType, DexterError error) {
        CommonUtils.logEvent(screenName, "Error", "Unable to ask permission: " + error.name());
        replaceFragment(fragmentType);
    }

    /**
     * Listener callbacks set adLoaded and make the view visible; until then, onPageChanged may
     * call this method again.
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
                adLoaded = true;
            }

            @Override
            public void onAdOpened() {
            }
        });

    }

    /**
     * Every type change goes through the permission request before the fragment is replaced.
     */
    private void loadMediaFragment(String fragmentType) {
        requestPermissionsAndLoad(fragmentType);
    }

    /**
     * Same pattern as the banner: a successful load stores the ad, a failure sets the field back
     * to null.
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
     * Any current fragment is removed with commitNow, which runs at once, before the new
     * fragment's replace is committed asynchronously with a fade.
     */
    private void replaceFragment(String fragmentType) {
        if (getSupportFragmentManager().findFragmentById(IdRes.fragment_container) != null) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(IdRes.fragment_container)).commitNow();
        }

        // A new fragment is created on each call, with the type as its only argument.
        galleryFragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gallery_fragment_type", fragmentType);
        galleryFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(IdRes.fragment_container, galleryFragment);
        fragmentTransaction.commit();
    }

    /**
     * Example: page 2 with no banner loaded yet, adHelper created and ads reported loaded triggers
     * loadBannerAd; page 0 or 1, or any page after a banner has loaded, does nothing. The null
     * check covers calls that arrive before onCreate has created adHelper.
     */
    public void onPageChanged(int page) {
        if (!adLoaded)
            if (page > 1)
                if (adHelper != null)
                    if (adHelper.isAdsLoaded())
                        loadBannerAd();
    }

    /**
     * The subtitle goes through CommonUtils.createTypefaceSpannable, while the title is set as
     * plain text.
     */
    public void updateSubtitle(String subtitle) {
        toolbar.setSubtitle(CommonUtils.createTypefaceSpannable(subtitle, context));
    }

    public void updateTitle(String title) {
        toolbar.setTitle(title);
    }

    /**
     * Only the interstitial loads here; the banner waits for onPageChanged.
     */
    @Override
    public void loadAds() {
        loadInterstitialAd();
    }

    /**
     * Uses the same gating as ContactsActivity: not premium, ads loaded, an interstitial held, and
     * CommonUtils.isEvenLaunchCount.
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
     * The fragment load starts before isPremium and adHelper are set, so permission and fragment
     * callbacks can run while adHelper is still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_gallery);

        activity = this;
        context = getApplicationContext();

        toolbar = findViewById(IdRes.toolbar);
        coordinatorLayout = findViewById(IdRes.coordinator_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        BottomNavigationView bottomNavigationView = findViewById(IdRes.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);

        // Sets the images title by default; each branch below then sets the title for its own
        // type.
        getSupportActionBar().setTitle(context.getResources().getString(StringRes.gallery_images));
        String fragmentType = getIntent().getStringExtra("gallery_fragment_type");

        // An unknown or missing type falls back to images, with a different error event for each
        // case.
        if (fragmentType != null) {
            switch (fragmentType) {
                case "gallery_fragment_type_gifs":
                    updateTitle(context.getResources().getString(StringRes.gallery_gifs));
                    loadMediaFragment("gallery_fragment_type_gifs");
                    CommonUtils.logEvent(screenName, "Event", "GIFs");
                    break;
                case "gallery_fragment_type_documents":
                    updateTitle(context.getResources().getString(StringRes.gallery_documents));
                    loadMediaFragment("gallery_fragment_type_documents");
                    CommonUtils.logEvent(screenName, "Event", "Documents");
                    break;
                case "gallery_fragment_type_audios":
                    updateTitle(context.getResources().getString(StringRes.gallery_audios));
                    loadMediaFragment("gallery_fragment_type_audios");
                    CommonUtils.logEvent(screenName, "Event", "Audios");
                    break;
                case "gallery_fragment_type_images":
                    updateTitle(context.getResources().getString(StringRes.gallery_images));
                    loadMediaFragment("gallery_fragment_type_images");
                    CommonUtils.logEvent(screenName, "Event", "Images");
                    break;
                case "gallery_fragment_type_videos":
                    updateTitle(context.getResources().getString(StringRes.gallery_videos));
                    loadMediaFragment("gallery_fragment_type_videos");
                    CommonUtils.logEvent(screenName, "Event", "Videos");
                    break;
                default:
                    updateTitle(context.getResources().getString(StringRes.gallery_images));
                    loadMediaFragment("gallery_fragment_type_images");
                    CommonUtils.logEvent(screenName, "Error", "Unable to detect fragment type to show media");
                    break;
            }
        } else {
            updateTitle(context.getResources().getString(StringRes.gallery_images));
            loadMediaFragment("gallery_fragment_type_images");
            CommonUtils.logEvent(screenName, "Error", "Unauthorized fragment type to show media");
        }

        // Read after the fragment is requested, so it does not change which media type loads.
        isPremium = CommonUtils.isPremiumVersion(context);

        adHelper = new AdsHelper(activity, context, this, screenName);
        if (!isPremium) adHelper.checkConsentStatus();
        CommonUtils.logEvent(screenName, "Visit", "Media Gallery");
    }

    /**
     * adView stays null until the first banner request, so destroy, pause and resume are skipped
     * before then.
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
     * The delete action only logs the click in this method; both items return true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            case IdRes.action_delete: {
                CommonUtils.logEvent(screenName, "Click", "Delete Media");
                break;
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        // Pauses the banner under the same conditions as onDestroy.
        super.onPause();
        if (!isPremium)
            if (adHelper.isAdsLoaded())
                if (adView != null)
                    adView.pause();
    }

    @Override
    public void onResume() {
        // Resumes the banner under the same conditions as onDestroy.
        super.onResume();
        if (!isPremium)
            if (adHelper.isAdsLoaded())
                if (adView != null)
                    adView.resume();
    }

    /**
     * Each known tab sets its title, reloads through the permission path and logs a click;
     * returning true marks the tab as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if (itemId == IdRes.nav_documents) {
                updateTitle(context.getResources().getString(StringRes.gallery_documents));
                loadMediaFragment("gallery_fragment_type_documents");
                CommonUtils.logEvent(screenName, "Click", "Documents");
                return true;
            } else if (itemId == IdRes.nav_audios) {
                updateTitle(context.getResources().getString(StringRes.gallery_audios));
                loadMediaFragment("gallery_fragment_type_audios");
                CommonUtils.logEvent(screenName, "Click", "Audios");
                return true;
            } else if (itemId == IdRes.nav_gifs) {
                updateTitle(context.getResources().getString(StringRes.gallery_gifs));
                loadMediaFragment("gallery_fragment_type_gifs");
                CommonUtils.logEvent(screenName, "Click", "GIFs");
                return true;
            } else if (itemId == IdRes.nav_images) {
                updateTitle(context.getResources().getString(StringRes.gallery_images));
                loadMediaFragment("gallery_fragment_type_images");
                CommonUtils.logEvent(screenName, "Click", "Images");
                return true;
            } else if (itemId == IdRes.nav_videos) {
                updateTitle(context.getResources().getString(StringRes.gallery_videos));
                loadMediaFragment("gallery_fragment_type_videos");
                CommonUtils.logEvent(screenName, "Click", "Videos");
                return true;
            }
            // Unknown item ids return false, so the bottom bar does not select them.
            return false;
        }
    };

}
