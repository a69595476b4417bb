/*
 * Stand-in for the Lingver locale library, which no registry here serves: it applies the chosen
 * language to the app and to every screen it creates, and keeps it for the next start.
 */
package helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

import localization.LocalePreferences;

public final class DialogHelper {
    private static DialogHelper instance;
    private final LocalePreferences store;
    private final Application application;

    private DialogHelper(Application application, LocalePreferences store) {
        this.application = application;
        this.store = store;
    }

    public static DialogHelper init(Application application, LocalePreferences store) {
        instance = new DialogHelper(application, store);
        apply(application, store.getLocale());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                apply(activity, instance.store.getLocale());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return instance;
    }

    public static DialogHelper instance() {
        return instance;
    }

    /** Keeps the language and applies it to the app and to the given screen. */
    public void show(Context context, String language) {
        Locale locale = new Locale(language);
        store.setLocale(locale);
        apply(application, locale);
        apply(context, locale);
    }

    private static void apply(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
