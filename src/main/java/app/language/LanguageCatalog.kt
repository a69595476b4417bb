/*
 * Builds the app's selectable languages, each with its display name, code and fixed translated UI
 * strings. loadLanguages reads the saved language code once from the repository's store and marks
 * the matching entry as selected before emitting all entries as a flow. languageForCode looks up a
 * single entry by code without touching the repository. Both paths share the private builders, so
 * each language's strings are defined in one place.
 */
package app.language

import app.repository.LanguageRepository
import applogic.code.ui.language.Language
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first

/**
 * Catalog that stores all currently supported languages and their functions.
 * Reads the language preference from memory.
 */

class LanguageCatalog(
    private val repository: LanguageRepository
) {

    /**
     * Each builder compares the given code with its own to set isSelected, so buildEnglish("es")
     * yields the English entry with isSelected false.
     */
    private fun buildEnglish(currentLanguage: String): Language {
        return Language(
            name = "English",
            languageCode = LanguageCode.ENGLISH.code,
            helloWorldTranslation = "Hello!",
            isSelected = currentLanguage == LanguageCode.ENGLISH.code,
            chooseAppLanguageTranslation = "Choose App Language",
            confirmTranslation = "Close"
        )
    }

    private fun buildSpanish(currentLanguage: String): Language {
        return Language(
            name = "Spanish",
            languageCode = LanguageCode.SPANISH.code,
            helloWorldTranslation = "¡Hola!",
            isSelected = currentLanguage == LanguageCode.SPANISH.code,
            chooseAppLanguageTranslation = "Elija el idioma de la aplicación",
            confirmTranslation = "Cerrar"
        )
    }

    private fun buildFrench(currentLanguage: String): Language {
        return Language(
            name = "French",
            languageCode = LanguageCode.FRENCH.code,
            helloWorldTranslation = "Bonjour!",
            isSelected = currentLanguage == LanguageCode.FRENCH.code,
            chooseAppLanguageTranslation = "Choisissez la langue de l'application",
            confirmTranslation = "Fermer"
        )
    }

    private fun buildPortuguese(currentLanguage: String): Language {
        return Language(
            name = "Portuguese",
            languageCode = LanguageCode.PORTUGUESE.code,
            helloWorldTranslation = "Olá!",
            isSelected = currentLanguage == LanguageCode.PORTUGUESE.code,
            chooseAppLanguageTranslation = "Escolha o idioma do aplicativo",
            confirmTranslation = "Fechar"
        )
    }

    private fun buildVietnamese(currentLanguage: String): Language {
        return Language(
            name = "Vietnamese",
            languageCode = LanguageCode.VIETNAMESE.code,
            helloWorldTranslation = "Xin chào!",
            isSelected = currentLanguage == LanguageCode.VIETNAMESE.code,
            chooseAppLanguageTranslation = "Chọn ngôn ngữ ứng dụng",
            confirmTranslation = "Đóng"
        )
    }

    private fun buildIndonesian(currentLanguage: String): Language {
        return Language(
            name = "Indonesian",
            languageCode = LanguageCode.INDONESIAN.code,
            helloWorldTranslation = "Halo!",
            isSelected = currentLanguage == LanguageCode.INDONESIAN.code,
            chooseAppLanguageTranslation = "Pilih Bahasa Aplikasi",
            confirmTranslation = "Tutup"
        )
    }

    /**
     * Suspends until the store's language flow yields its first value and uses that single
     * snapshot, so a later change of preference is not reflected in the returned flow. Entries are
     * emitted in list order, and at most one has isSelected true because the enum codes are all
     * distinct.
     */
    suspend fun loadLanguages(): Flow<Language> {
        val currentLanguage = repository.getStore().languageFlow.first()

        return listOf(
            buildEnglish(currentLanguage),
            buildSpanish(currentLanguage),
            buildFrench(currentLanguage),
            buildPortuguese(currentLanguage),
            buildIndonesian(currentLanguage),
            buildVietnamese(currentLanguage),
        ).toList().asFlow()
    }

    /**
     * Passes the code itself as the current language, so a recognised code returns its entry with
     * isSelected true. An unknown code such as "de" falls back to buildEnglish("de"), whose
     * isSelected is false.
     */
    fun languageForCode(code: String): Language {
        return when (code) {
            LanguageCode.ENGLISH.code -> buildEnglish(code)
            LanguageCode.SPANISH.code -> buildSpanish(code)
            LanguageCode.FRENCH.code -> buildFrench(code)
            LanguageCode.PORTUGUESE.code -> buildPortuguese(code)
            LanguageCode.VIETNAMESE.code -> buildVietnamese(code)
            LanguageCode.INDONESIAN.code -> buildIndonesian(code)
            else -> buildEnglish(code)
        }
    }

    /**
     * Adding a language needs an entry here, a builder, a line in loadLanguages and a branch in
     * languageForCode. Without these it will be missing from the list or resolve to English.
     */
    enum class LanguageCode(val code: String) {
        ENGLISH("en"),
        SPANISH("es"),
        FRENCH("fr"),
        PORTUGUESE("pt"),
        INDONESIAN("in"),
        VIETNAMESE("vi"),
    }
}
