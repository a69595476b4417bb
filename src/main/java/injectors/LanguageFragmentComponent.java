package injectors;

import applogic.code.ui.language.LanguageFragment;

/**
 * Injects the language list's members.
 */
public interface LanguageFragmentComponent {
    /**
     * The fragment component implements this to fill the list's injected fields.
     */
    void injectLanguageFragment(LanguageFragment fragment);
}
