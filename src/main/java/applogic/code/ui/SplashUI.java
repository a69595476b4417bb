/*
 * Shows the splash screen and, on first use, a terms and privacy consent before moving on to the
 * startup screen. If acceptance is already stored, the consent views are hidden and a call delayed
 * by 700 ms moves on. Otherwise, the checkbox enables the permission button, which stores the
 * acceptance and moves on. openNextScreen is reached from both the timer and the button, and it
 * leaves only once acceptance is stored, so on first use the timer does nothing.
 */
package applogic.code.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.common.CommonUtils;

import com.unseen.messenger.R;

public class SplashUI extends AppCompatActivity {

    Activity activity;
    Context appContext;
    AppCompatImageView appIcon;
    LinearLayout termsLayout;
    Button permissionButton;
    AppCompatCheckBox termsCheckBox;

    /**
     * Category name passed with the analytics events logged from this screen.
     */
    String screenName = "Splash UI";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window features are requested before super.onCreate, which adds the window's content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        CommonUtils.logDebug("Splash Screen OnCreate Started");

        setContentView(R.layout.activity_splash_screen);

        activity = SplashUI.this;
        appContext = getApplicationContext();


        appIcon = (AppCompatImageView) findViewById(R.id.permissions_app_icon);
        appIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_unseen_messenger_icon));

        termsLayout = (LinearLayout) findViewById(R.id.terms_conditions_layout);
        permissionButton = (Button) findViewById(R.id.permission_button);

        // The checkbox is looked up only in the else branch, so termsCheckBox stays null when
        // acceptance is already stored. enableContinue and disableContinue are reached only
        // through that branch's checkbox listener.
        if (CommonUtils.isTocAccepted(appContext)) {
            termsLayout.setVisibility(View.GONE);
            permissionButton.setVisibility(View.GONE);
        } else {
            termsCheckBox = (AppCompatCheckBox) findViewById(R.id.terms_conditions_check_box);
            termsLayout.setVisibility(View.VISIBLE);
            permissionButton.setVisibility(View.VISIBLE);

            setupTermsText();
            termsCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if(isChecked) { enableContinue(); } else { disableContinue(); }
            });
            permissionButton.setOnClickListener(v -> {
                // Acceptance is stored before openNextScreen runs, because that method checks it
                // again and would otherwise stay on this screen.
                CommonUtils.setTocAccepted(appContext, true);
                openNextScreen();
            });
        }

        CommonUtils.logEvent(screenName,"Visit","Splash Screen");
        CommonUtils.logEvent("USM","User Type", (CommonUtils.isPremiumVersion(appContext) ? "Premium User" : "Normal User"));
        // Scheduled on every creation, including first use; in that case the delayed call finds no
        // stored acceptance and the screen stays.
        scheduleNextScreen();
        CommonUtils.logDebug("Splash Screen OnCreate Ended");
    }

    private void scheduleNextScreen() {
        // Uses a Handler on the main thread; after 700 ms it moves on only if the screen has not
        // already finished, through the button or by the user leaving it.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) openNextScreen();
        }, 700);
    }

    private void disableContinue() {
        termsCheckBox.setChecked(false);
        permissionButton.setEnabled(false);
    }

    private void enableContinue() {
        termsCheckBox.setChecked(true);
        permissionButton.setEnabled(true);
    }

    // Moves on only once the terms have been accepted
    private void openNextScreen() {
        CommonUtils.logDebug("Check Which Activity to open");
        // Without stored acceptance this returns without leaving. Otherwise CommonUtils chooses
        // the startup intent, and finish removes the splash from the back stack.
        if(CommonUtils.isTocAccepted(appContext)) {
            startActivity(CommonUtils.getStartupIntent(appContext, activity));
            finish();
        }
        CommonUtils.logDebug("Activity Opened");
    }

    private void setupTermsText() {
        // textPartWidth holds the start offset of each linked phrase, which is the length of the
        // text before it. If the lead-in plus its space is 11 characters, for example, the terms
        // span runs from 11 to the end of the terms phrase.
        int textPartWidth = 0;
        Resources res = appContext.getResources();
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(res.getString(R.string.iagree_to) + " ");
        textPartWidth = ssBuilder.length();
        ssBuilder.append(res.getString(R.string.terms_and_conditions));
        ClickableSpan termsAndCondition = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The consent event is logged when the terms link is opened, not when the checkbox
                // is ticked.
                CommonUtils.logEvent(screenName,"Consent","T&C and Privacy Policy Agreed");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/terms-and-conditions"));
                startActivity(intent);
            }
        };
        ssBuilder.setSpan(termsAndCondition,textPartWidth,ssBuilder.length(),0);
        // The joining text is appended after setSpan, so " and " stays outside the terms link.
        ssBuilder.append(" ");
        ssBuilder.append(res.getString(R.string.and));
        ssBuilder.append(" ");
        textPartWidth = ssBuilder.length();
        ssBuilder.append(res.getString(R.string.privacy_policy_toc_text));
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/privacy"));
                startActivity(intent);
            }
        };
        ssBuilder.setSpan(privacyPolicy,textPartWidth,ssBuilder.length(),0);

        TextView termsAndPrivacyText = (TextView) findViewById(R.id.toc_privacy);
        // LinkMovementMethod is what lets the two ClickableSpans respond to taps; without it the
        // text is shown but the links do nothing.
        termsAndPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        termsAndPrivacyText.setText(ssBuilder, TextView.BufferType.SPANNABLE);
    }
}
