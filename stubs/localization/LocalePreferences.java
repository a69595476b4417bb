/*
 * Stand-in for the Lingver locale library's preference store, which no registry here serves: it
 * keeps the chosen language, with a default until one is chosen.
 */
package localization;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LocalePreferences {
    private final SharedPreferences preferences;
    private final Locale defaultLocale;

    public LocalePreferences(Context context, Locale defaultLocale) {
        preferences = context.getSharedPreferences("locale_preferences", Context.MODE_PRIVATE);
        this.defaultLocale = defaultLocale;
    }

    public Locale getLocale() {
        return new Locale(preferences.getString("language", defaultLocale.getLanguage()));
    }

    public void setLocale(Locale locale) {
        preferences.edit().putString("language", locale.getLanguage()).apply();
    }
}
