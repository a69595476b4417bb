/*
 * Drives ad consent through the Google consent SDK and decides when ads load and whether they are
 * non-personalised. checkConsentStatus asks ConsentInformation for an update. Its callback either
 * shows the blocking consent dialog or calls adManager.loadAds, and records the outcome in the
 * boolean flags. buildAdRequest then reads nonPersonalized to decide whether to add the npa extra.
 * The static showAdsChoiceDialog path reuses the same consent layout for a later, dismissible
 * choice and writes only to ConsentInformation, never to an AdsHelper instance.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import applogic.code.ui.GetProVersionActivity;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import com.google.android.gms.ads.AdRequest;

import com.unseen.messenger.R;
import app.common.CommonUtils;

import app.listeners.FragmentCallback;

import java.util.List;

import logging.AppLogger;

public class AdsHelper {

    /**
     * Supplies the window for every dialog, the layout inflater, the ConsentInformation lookups
     * and the context for starting the pro-version activity; it is read through getActivity.
     */
    private Activity activity;
    private Context context;
    private FragmentCallback adManager;
    private String tag = "Ads Helper";

    /**
     * State written by the consent callbacks and dialog buttons. adsLoaded becomes true after each
     * adManager.loadAds call made here. nonPersonalized is read by buildAdRequest. consentChecked
     * is set on every callback path except an EEA result other than UNKNOWN or NON_PERSONALIZED.
     */
    private boolean consentChecked = false;
    private boolean consentFailed = false;
    private boolean nonPersonalized = false;
    private boolean adsLoaded = false;

    /**
     * Builds a scrollable dialog in code. It shows the privacy-policy link, then a bold all-caps
     * header, then one tappable link per ad provider taken from ConsentInformation. If the
     * provider list is empty, only the link and header appear. Padding values are raw pixels,
     * because setPadding takes pixels.
     */
    private static void showProvidersDialog(Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        ScrollView scrollView = new ScrollView(activity);
        scrollView.setPadding(40, 40, 40, 40);

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView privacyPolicy = new TextView(activity);
        privacyPolicy.setText(Html.fromHtml("<a href=https://app.example/privacy-policy/>" + activity.getResources().getString(R.string.privacy_policy) + "</a>"));
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicy.setPadding(40, 40, 40, 40);
        privacyPolicy.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        // The theme's selectable background is resolved once and reused on every link row, so each
        // row shows touch feedback.
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);

        privacyPolicy.setBackgroundResource(value.resourceId);
        linearLayout.addView(privacyPolicy, layoutParams);

        TextView header = new TextView(activity);
        header.setText(Html.fromHtml("<strong>" + activity.getResources().getString(R.string.ad_providers_title) + "<strong>"));
        header.setPadding(40, 40, 40, 40);
        header.setTextColor(activity.getResources().getColor(R.color.ads_header_color));
        header.setAllCaps(true);
        linearLayout.addView(header);

        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        List<AdProvider> providers = consentInformation.getAdProviders();
        // Each provider becomes an HTML anchor built from its privacy URL and name.
        // LinkMovementMethod makes the anchor open on tap.
        for (AdProvider provider : providers) {
            String link = "<a href=" + provider.getPrivacyPolicyUrlString() + ">" + provider.getName() + "</a>";
            TextView textView = new TextView(activity);
            textView.setText(Html.fromHtml(link));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setPadding(40, 40, 40, 20);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            textView.setBackgroundResource(value.resourceId);
            linearLayout.addView(textView, layoutParams);
        }

        scrollView.addView(linearLayout);

        builder.setTitle(activity.getResources().getString(R.string.learn_more_title))
                .setView(scrollView)
                .setPositiveButton(activity.getResources().getString(R.string.close), null);

        AlertDialog dialog = builder.create();
        dialog.show();

        CommonUtils.logEvent("Ads Helper", "Event", "Non Personalised Ads");

    }

    /**
     * Button handler for the static choice dialog. It closes the dialog and persists
     * NON_PERSONALIZED in ConsentInformation only, so an existing helper's buildAdRequest keeps
     * its current setting.
     */
    private static void onDialogNonPersonalizedClicked(AlertDialog dialog, Activity activity, View view) {
        dialog.cancel();
        ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        CommonUtils.logEvent("Ad Helper", "Ads Choice", "Non Personalized Ads");
    }

    private static void openProVersion(Activity activity, View view) {
        Intent intent = new Intent(activity, GetProVersionActivity.class)
                .putExtra("sender", "buy_pro");
        activity.startActivity(intent);
        CommonUtils.logEvent("Ad Helper", "Ads Choice", "Remove Ads");
    }

    private static void showLearnMore(Activity activity, View view) {
        showProvidersDialog(activity);
        CommonUtils.logEvent("Ad Helper", "Ads Choice", "Learn More");
    }

    /**
     * Handles the non-personalised button in the consent dialog. The flag is set before loadAds
     * runs, so any buildAdRequest call made during loading already asks for non-personalised ads.
     * The status is also persisted, so later consent updates report NON_PERSONALIZED.
     */
    private void onConsentDialogNonPersonalized(AlertDialog dialog, View view) {
        dialog.cancel();
        ConsentInformation.getInstance(getActivity()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        nonPersonalized = true;
        adManager.loadAds();
        setAdsLoaded(true);

        CommonUtils.logEvent(tag, "Event", "Non Personalised Ads");

    }

    /**
     * Opens the pro-version screen with sender "buy_pro". The dialog is left open because it is
     * not cancelable and this handler does not dismiss it.
     */
    private void openProVersionFromDialog(View view) {
        Intent intent = new Intent(getActivity(), GetProVersionActivity.class)
                .putExtra("sender", "buy_pro");
        getActivity().startActivity(intent);
        CommonUtils.logEvent(tag, "Event", "Remove Ads");
    }

    public AdsHelper(Activity activity, Context context, FragmentCallback adManager, String tag) {
        this.activity = activity;
        this.context = context;
        this.adManager = adManager;
    }

    /**
     * Shows the consent layout as a cancelable dialog so the user can revisit the choice. It wires
     * the non-personalised, remove-ads and learn-more actions. The dialog is shown before the
     * views are looked up, which works because they come from the already inflated view.
     */
    public static void showAdsChoiceDialog(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_ads_consent, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();

        Button buttonNonPersonalised = view.findViewById(R.id.button_non_personalized),
                buttonRemoveAds = view.findViewById(R.id.button_remove_ads);
        TextView learnMore = view.findViewById(R.id.text_learn_more);

        buttonNonPersonalised.setOnClickListener(v -> onDialogNonPersonalizedClicked(dialog, activity, v));
        buttonRemoveAds.setOnClickListener(v -> openProVersion(activity, v));
        learnMore.setOnClickListener(v -> showLearnMore(activity, v));
        CommonUtils.logEvent("Ads Helper", "Event", "Ads Choice");
    }

    public void checkConsentStatus() {
        // The update is asynchronous. This method returns, and logs, before either callback runs,
        // so the flags are only meaningful after a callback fires.
        ConsentInformation.getInstance(getActivity()).requestConsentInfoUpdate(new String[]{"pub-0000000000000000"}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                // Only in the EEA or an unknown region does consent matter. There, UNKNOWN asks
                // the user first, and NON_PERSONALIZED loads ads at once with the npa flag.
                if (ConsentInformation.getInstance(getActivity()).isRequestLocationInEeaOrUnknown()) {

                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        AdsHelper.this.setConsentChecked(true);
                        showConsentDialog();
                    } else if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                        AdsHelper.this.setNonPersonalized(true);
                        AdsHelper.this.setConsentChecked(true);
                        adManager.loadAds();
                        setAdsLoaded(true);
                    }

                    CommonUtils.logEvent(tag, "User", "From EU");
                } else {
                    AdsHelper.this.setConsentChecked(true);
                    adManager.loadAds();
                    setAdsLoaded(true);
                    CommonUtils.logEvent(tag, "User", "Not From EU");
                }

                CommonUtils.logEvent(tag, "Event", "Consent Info Updated");
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // On failure, ads still load outside the EEA, with whatever nonPersonalized value
                // is already set. Inside the EEA nothing loads. Both flags record that the check
                // finished but failed.
                boolean inEU = ConsentInformation.getInstance(getActivity()).isRequestLocationInEeaOrUnknown();
                if (!inEU) {
                    adManager.loadAds();
                    setAdsLoaded(true);
                }
                AdsHelper.this.setConsentChecked(true);
                AdsHelper.this.setConsentFailed(true);
                CommonUtils.logEvent(tag, "Event", "Consent Info Failed to Update - isEU: " + inEU);
            }
        });

        CommonUtils.logEvent(tag, "Event", "Checking Consent Status");
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Produces a plain request, or one carrying an AdMob extras bundle when nonPersonalized is
     * true. For example, after the user picks non-personalised, the request carries npa set to
     * "1".
     */
    public AdRequest buildAdRequest() {

        AdRequest.Builder builder;

        if (isNonPersonalized()) {
            Bundle extras = new Bundle();
            // Ask the ad network for non-personalised ads
            extras.putString("npa", "1");
            builder = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras);
        } else {
            builder = new AdRequest.Builder();
        }
        return builder.build();
    }

    public boolean isAdsLoaded() {
        return adsLoaded;
    }

    public boolean isNonPersonalized() {
        return nonPersonalized;
    }

    public void setAdsLoaded(boolean adsLoaded) {
        this.adsLoaded = adsLoaded;
    }

    public void setConsentChecked(boolean consentChecked) {
        this.consentChecked = consentChecked;
    }

    public void setConsentFailed(boolean consentFailed) {
        this.consentFailed = consentFailed;
    }

    public void setNonPersonalized(boolean nonPersonalized) {
        this.nonPersonalized = nonPersonalized;
    }

    /**
     * Shows the consent layout as a dialog the user cannot dismiss by back press or outside tap,
     * so one of the buttons must be used. Only the non-personalised and remove-ads buttons are
     * wired here.
     */
    public void showConsentDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_ads_consent, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        Button buttonNonPersonalised = view.findViewById(R.id.button_non_personalized),
                buttonRemoveAds = view.findViewById(R.id.button_remove_ads);
        TextView learnMore = view.findViewById(R.id.text_learn_more);

        buttonNonPersonalised.setOnClickListener(v -> onConsentDialogNonPersonalized(dialog, v));
        buttonRemoveAds.setOnClickListener(v -> openProVersionFromDialog(v));

        // show throws BadTokenException when the activity's window is no longer valid, for example
        // when the callback arrives after the activity has finished. The error is logged instead
        // of crashing.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            AppLogger.error(e);
        }

        CommonUtils.logEvent(tag, "Event", "Asking Consent");

    }
}
