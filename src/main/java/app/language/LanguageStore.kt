package app.language

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.language.LanguageCatalog.LanguageCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class LanguageStore(private val appContext: Context) {

    // Store data in device memory
    private val Context.languageDataStore: DataStore<Preferences> by preferencesDataStore(name = "language_preference")

    /**
     * The saved value is a raw code string, so anything passed to saveAppLanguage is stored
     * unchecked and read back as is.
     */
    private val appLanguageKey = stringPreferencesKey("appLanguage")

    // Flow that emits the saved language preferences saved on device;
    // falls back to English when nothing is saved or reading fails
    val languageFlow: Flow<String> = appContext.languageDataStore.data
        .map { preferences -> preferences[appLanguageKey] ?: LanguageCode.ENGLISH.code }
        .catch { emit(LanguageCode.ENGLISH.code) }

    // Function to save user app language preference
    suspend fun saveAppLanguage(languageCode: String) {
        // The edit is written through DataStore, so languageFlow collectors receive the new code
        // after it completes.
        appContext.languageDataStore.edit { preferences ->
            preferences[appLanguageKey] = languageCode
        }
    }
}
