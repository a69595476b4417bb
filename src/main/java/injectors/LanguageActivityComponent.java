package injectors;

import applogic.code.ui.language.LanguageActivity;

/**
 * Injects the language screen's members.
 */
public interface LanguageActivityComponent {
    /**
     * The activity component implements this to fill the screen's injected fields.
     */
    void injectLanguageActivity(LanguageActivity activity);
}
