/*
 * start resolves the launcher activity through the package manager and builds it. It then follows
 * each started intent in turn, building the next screen from it. show prints the class name, the
 * action-bar title and every visible non-empty text by walking the view tree with print. The last
 * screen's decor view is drawn into a bitmap and written out as PNG.
 */
package com.unseen.messenger;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a phone does, in Robolectric: the manifest's Application, then its
 * launcher activity and every screen that one opens. Prints what each screen shows and saves the
 * last one as target/screen.png. With -Daccess=granted the system has already granted the app
 * notification access; with -Daccept=true the terms are ticked and accepted on the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        android.app.Application application = RuntimeEnvironment.getApplication();
        // The secure setting lists enabled listener components as package/class. Writing it before
        // launch lets the first screen read access as already granted.
        if ("granted".equals(System.getProperty("access")))
            Settings.Secure.putString(application.getContentResolver(), "enabled_notification_listeners",
                    application.getPackageName() + "/applogic.code.listeners.AppMessagesListener");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        // get(0) takes the first match, and an empty result throws here.
        ResolveInfo info = application.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // setup() runs create, start, postCreate, resume and visible, so the views exist and are
        // attached before show walks them.
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        show(activity);
        if (Boolean.getBoolean("accept")) {
            // The consent box is ticked before accept is pressed.
            activity.findViewById(R.id.consent_check).performClick();
            activity.findViewById(R.id.accept_button_id).performClick();
        }
        // getNextStartedActivity removes each intent it returns, so the loop visits every recorded
        // start once. It stops at the first intent that is absent or names no component class.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null && next.getComponent() != null;
             next = shadowOf(activity).getNextStartedActivity()) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Runs the tasks queued on the main looper, so work posted during setup is reflected
            // before printing.
            ShadowLooper.idleMainLooper();
            show(activity);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        // getSupportActionBar is null when the screen's theme has no action bar, and then no title
        // line is printed.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            CharSequence title = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
            CharSequence subtitle = ((AppCompatActivity) activity).getSupportActionBar().getSubtitle();
            System.out.println("[title] " + title + (subtitle == null ? "" : " | " + subtitle));
        }
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts print nothing; disabled views get a prefix.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println((view.isEnabled() ? "" : "(disabled) ") + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
