/*
 * Shows one image file, whose path arrives in the launching intent, in a zoomable PhotoView and
 * offers delete, share, set-as and info actions from the options menu. onCreate reads the path,
 * titles the toolbar with the file's modification time, and loads the image through Glide. Unless
 * the premium check passes, it also asks AdsHelper to check consent. AdsHelper is given this
 * activity as its FragmentCallback, and loadAds is where the banner gets fetched. Every action
 * reads imagePath, and the adFree flag plus AdsHelper's loaded state gate the banner's pause,
 * resume and destroy calls in the lifecycle methods.
 */
package applogic.code.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdsHelper;
import app.listeners.FragmentCallback;
import app.common.CommonUtils;
import app.dialog.AppDialog;
import app.dialog.ImageInfoDialog;
import app.gallery.GalleryFragment;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.MenuRes;
import app.res.StringRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;

public class ImageViewerActivity extends AppCompatActivity implements FragmentCallback
{
    /**
     * The activity itself is kept for builders and dialogs that need an Activity, while the
     * application context serves resource lookups, Glide and logging.
     */
    Activity hostActivity;
    Context appContext;

    RelativeLayout rootLayout;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    PhotoView photoView;

    AdView adView;
    AdsHelper adManager;

    /**
     * Set once in onCreate from the "gallery_media_path" extra; menu setup, delete, share, set-as
     * and info all read this same path.
     */
    String imagePath;
    /**
     * Category string passed to every logEvent call here and to the AdsHelper constructor.
     */
    String screenName = "Image Viewer";
    boolean ready = true;
    /**
     * Resolved in onCreate from the premium check; when true the consent check is skipped and the
     * lifecycle methods never touch adView.
     */
    boolean adFree = false;

    /**
     * Builds a cancelable two-button confirmation whose positive button routes to deleteImage and
     * negative button to dismissDialog; the click is logged as soon as the dialog is shown,
     * whatever the user then chooses.
     */
    private void showDeleteDialog()
    {
        new AppDialog.Builder(hostActivity)
                .setIcon(AppCompatResources.getDrawable(appContext, DrawableRes.ic_delete))
                .setTitle(appContext.getResources().getString(StringRes.dialog_delete_title))
                .setMessage(appContext.getResources().getString(StringRes.dialog_delete_image_message))
                .setPositiveText(appContext.getResources().getString(StringRes.dialog_button_delete))
                .setPositiveListener((view, dialog) -> deleteImage(view, dialog))
                .setNegativeText(appContext.getResources().getString(StringRes.dialog_button_cancel))
                .setNegativeListener((view, dialog) -> dismissDialog(view, dialog))
                .setTitleAlignment(AppDialog.TextAlignment.CENTER)
                .setMessageAlignment(AppDialog.TextAlignment.CENTER)
                .setCancelable(true)
                .setContentGravity(AppDialog.ContentGravity.CENTER)
                .show();

        // log event
        CommonUtils.logEvent(screenName, "Click", "Image Delete");
    }

    private void prepareViews(){}

    private void deleteImage(View view, Dialog dialog)
    {
        // file to be deleted
        File imageFile = new File(imagePath);

        // File.delete reports failure by returning false rather than throwing, so the else branch
        // covers both a file that cannot be removed and one that no longer exists.
        boolean isDeleted = imageFile.delete();

        // On success the pending flag on GalleryFragment is raised before finish() closes the
        // viewer.
        if (isDeleted)
        {
            Toast.makeText(appContext, appContext.getResources().getString(StringRes.image_deleted), Toast.LENGTH_SHORT).show();

            // user deleted something from gallery
            GalleryFragment.pendingRemove = true;

            // close activity
            finish();

            // log event
            CommonUtils.logEvent(screenName, "Event", "Image deleted");
        }
        else
        {
            // On failure the viewer stays open and only the dialog closes, so the user still sees
            // the image and can try again.
            Toast.makeText(appContext, appContext.getResources().getString(StringRes.unknown_error), Toast.LENGTH_SHORT).show();

            // log event
            CommonUtils.logEvent(screenName, "Error", "Unable to delete image");

            // dismiss dialog
            dialog.dismiss();
        }
    }

    // dialog cancel button was pressed
    private static void dismissDialog(View view, Dialog dialog)
    {
        dialog.dismiss();
    }

    /**
     * Looks the banner up by id and starts a request built by AdsHelper; this is the only place
     * adView is assigned, so it stays null until loadAds runs.
     */
    private void loadAd()
    {
        adView = (AdView) findViewById(IdRes.adView);
        adView.loadAd(adManager.buildAdRequest());

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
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

    private void setupListeners(){}

    private void setAsWallpaper()
    {
        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        wallpaperIntent.addCategory(Intent.CATEGORY_DEFAULT);
        wallpaperIntent.setDataAndType(CommonUtils.getFileUri(appContext, imagePath), "image/*");
        wallpaperIntent.putExtra("mime_type", "image/jpg");
        wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(wallpaperIntent, getResources().getString(StringRes.set_as_chooser_title)));

        // log event
        CommonUtils.logEvent(screenName, "Click", "Set as wallpaper");
    }

    private void shareImage()
    {
        // Sends the file as EXTRA_STREAM, with a fixed subject and the localized share text as
        // extras; the chooser title comes from resources.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, CommonUtils.getFileUri(appContext, imagePath));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/*");
        String sharingText = appContext.getResources().getString(StringRes.share_text);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,"WA Delete for Everyone");
        shareIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
        startActivity(Intent.createChooser(shareIntent, appContext.getResources().getString(StringRes.share_chooser_title)));

        // log event
        CommonUtils.logEvent(screenName, "Click", "Share");
    }

    private void showImageInfo()
    {
        // show image details dialog
        ImageInfoDialog.show(hostActivity, appContext, imagePath);

        // log event
        CommonUtils.logEvent(screenName, "Click", "Image Info");
    }

    /**
     * FragmentCallback method; AdsHelper receives this activity as that callback in onCreate. It
     * loads the banner and then runs setupListeners.
     */
    @Override
    public void loadAds()
    {
        loadAd();
        setupListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.image_viewer_activity);

        hostActivity = this;
        appContext = getApplicationContext();

        toolbar = (Toolbar) findViewById(IdRes.toolbar);
        appBarLayout = (AppBarLayout) findViewById(IdRes.appbar);
        photoView = (PhotoView) findViewById(IdRes.image_view);
        rootLayout = (RelativeLayout) findViewById(IdRes.image_viewer_root);

        // The key must match the one the launching screen uses.
        imagePath = getIntent().getStringExtra("gallery_media_path");

        setSupportActionBar(toolbar);
        // getSupportActionBar can return null and formatting the date may throw; any exception
        // leaves the default title in place.
        try
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(CommonUtils.formatDate(new File(imagePath).lastModified(), "dd MMM yyyy hh:mm a"));
        }
        catch (Exception e){}

        prepareViews();

        // Glide loads the path asynchronously into the PhotoView with a cross-fade;
        // DiskCacheStrategy.ALL keeps both the decoded source and transformed results in its disk
        // cache.
        Glide
                .with(appContext)
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(new RequestOptions())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(photoView);

        // Must be resolved before the consent check below and before any lifecycle callback reads
        // it.
        adFree = CommonUtils.isPremiumVersion(appContext);

        adManager = new AdsHelper(hostActivity, appContext, this, screenName);

        // Consent is checked only for the ad-supported build; loadAds, which loads the banner,
        // is the later callback through this activity.
        if (!adFree) {
            adManager.checkConsentStatus();
        }

        // log event
        CommonUtils.logEvent(screenName, "Visit", "Image Viewer");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(MenuRes.img_viewer_activity, menu);

        // hide delete option unless the media lies in the app's own folder
        if (!imagePath.contains("Unseen Messenger" + File.separator))
        {
            menu.findItem(IdRes.action_delete).setVisible(false);
        }

        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Destroy only when ads are enabled, AdsHelper reports them loaded and the banner was
        // actually looked up.
        if (!adFree) {
            if (adManager.isAdsLoaded() && adView != null) {
                adView.destroy();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // True is returned for every id, so the event is consumed here. The home (up) arrow is
        // treated like the back key.
        switch (item.getItemId())
        {
            case IdRes.action_delete:
                showDeleteDialog();
                break;

            case IdRes.action_share:
                shareImage();
                break;

            case IdRes.action_wallpaper:
                setAsWallpaper();
                break;

            case IdRes.action_info:
                showImageInfo();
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
            if (adManager.isAdsLoaded() && adView != null) {
                // Pauses the banner under the same three conditions that onResume and onDestroy
                // check.
                adView.pause();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (!adFree) {
            if (adManager.isAdsLoaded() && adView != null) {
                adView.resume();
            }
        }
    }
}
