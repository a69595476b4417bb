package app.repository;

import app.language.LanguageStore;

/**
 * Gives the language screens the store that keeps the app's language.
 */
public class LanguageRepository {
    private final LanguageStore store;

    public LanguageRepository(LanguageStore store) {
        this.store = store;
    }

    /**
     * Returns the same store given to the constructor, never a different one.
     */
    public LanguageStore getStore() {
        return store;
    }
}
