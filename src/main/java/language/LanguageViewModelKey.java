package language;

/**
 * The key under which the language view model is provided: its class name.
 */
public final class LanguageViewModelKey {
    private LanguageViewModelKey() {
    }

    /**
     * Must equal the view model's fully qualified class name, or no provider is found.
     */
    public static String provide() {
        return "applogic.code.ui.language.LanguageViewModel";
    }
}
