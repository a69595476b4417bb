/*
 * Shows the splash screen and, until the terms are accepted, a consent check box, an accept button
 * and links to the terms and privacy pages. onCreate hides or wires the consent views depending on
 * the stored acceptance, logs visit events and then calls openNextActivity. That call starts the
 * startup screen only when acceptance is stored, so on a first run nothing opens until the accept
 * button stores acceptance and calls openNextActivity again. Checking the box enables the accept
 * button and unchecking disables it.
 */
package applogic.code.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.unseen.messenger.R;

import app.common.CommonUtils;

import app.base.ThemedActivity;

public class SplashScreenActivity extends ThemedActivity {
    Activity activity;
    Resources resources;
    Context context;

    AppCompatImageView logoImage;
    LinearLayout consentLayout;
    TextView titleText, subtitleText;
    AppCompatCheckBox consentCheckBox;
    Button acceptButton;

    String screenName = "Splash UI";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and full-screen flags are set before super.onCreate and
        // setContentView, since a window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        CommonUtils.logDebug("Splash Screen OnCreate Started");
        setContentView(R.layout.splash_layout_new);
        activity = SplashScreenActivity.this;
        context = getApplicationContext();
        resources = getApplicationContext().getResources();
        logoImage = findViewById(R.id.logoId);
        logoImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.launcher_icon_new));
        titleText = findViewById(R.id.title_id);
        subtitleText = findViewById(R.id.subtitle_id);
        consentLayout = findViewById(R.id.consentCheckLayout);
        acceptButton = findViewById(R.id.accept_button_id);

        // consentCheckBox is looked up only in the else branch, and the methods that use it run
        // only from listeners wired in that same branch.
        if (CommonUtils.isTocAccepted(context)) {
            consentLayout.setVisibility(View.GONE);
            acceptButton.setVisibility(View.GONE);
        } else {
            consentCheckBox = findViewById(R.id.consent_check);
            titleText.setGravity(Gravity.CENTER_HORIZONTAL);
            subtitleText.setGravity(Gravity.CENTER_HORIZONTAL);
            titleText.setText(R.string.app_name_title);
            subtitleText.setText(R.string.app_name_detailed);
            consentLayout.setVisibility(View.VISIBLE);
            acceptButton.setVisibility(View.VISIBLE);
            setupTermsText();
            consentCheckBox.setOnCheckedChangeListener((this::onConsentChanged));
            acceptButton.setOnClickListener(this::onAcceptClicked);
        }

        CommonUtils.logEvent(screenName, "Visit", "Splash Screen");
        CommonUtils.logEvent("USM", "User Type", CommonUtils.isPremiumVersion(context) ? "Premium User" : "Normal User");
        CommonUtils.resetBackCount(context);
        // Runs in both branches; while no acceptance is stored, openNextActivity starts nothing.
        continueAfterSplash();
        CommonUtils.logDebug("Splash Screen OnCreate Ended");
    }

    private void continueAfterSplash() {
        openNextActivity();
    }

    private void uncheckConsent() {
        consentCheckBox.setChecked(false);
        acceptButton.setEnabled(false);
    }

    private void checkConsent() {
        consentCheckBox.setChecked(true);
        acceptButton.setEnabled(true);
        acceptButton.setTextColor(ContextCompat.getColor(context, R.color.ultimateColor));
    }

    private void onConsentChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) checkConsent(); else uncheckConsent();
    }

    private void onAcceptClicked(View v) {
        // Acceptance is stored before openNextActivity, whose check would otherwise skip starting
        // the next screen.
        CommonUtils.setTocAccepted(context,true);
        openNextActivity();
    }

    private void openNextActivity() {

        CommonUtils.logDebug("Check Which Activity to open");
        if(CommonUtils.isTocAccepted(context)) {
            startActivity(CommonUtils.getStartupIntent(context, activity));
        }
        CommonUtils.logDebug("Activity Opened");
    }

    private void setupTermsText() {
        // Each span's range is taken from the builder length right after its text is appended, so
        // it covers exactly that text. Example: a 10-character agree text plus a space and a
        // 5-character terms text give length 16, so the terms span runs from 11 to 16.
        SpannableStringBuilder builder = new SpannableStringBuilder(context.getResources().getString(R.string.agree_on_terms_text) + " ");
        builder.append(context.getResources().getString(R.string.term_and_condition));

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Only the terms link logs the consent event; the privacy link opens its page
                // without logging.
                CommonUtils.logEvent(screenName, "Consent", "T&C and Privacy Policy Agreed");

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://chatlog-app.example/terms-and-conditions/")));
            }
        }, (builder.length() - context.getResources().getString(R.string.term_and_condition).length()), (builder.length()), 0);

        builder.append(" ").append(context.getResources().getString(R.string.and)).append(" ").append(context.getResources().getString(R.string.privacy_policy));

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://chatlog-app.example/privacy-policy/")));
            }
        }, builder.length() - context.getResources().getString(R.string.privacy_policy).length(), (builder.length()), 0);

        TextView textView = findViewById(R.id.term_privacy_policy);
        // LinkMovementMethod is what passes taps on the text to the clickable spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder, TextView.BufferType.SPANNABLE);
    }
}
