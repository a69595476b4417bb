/*
 * Describes one selectable app language, with its code, its selected flag and the translated texts
 * used by the language screen.
 */
package applogic.code.ui.language

import androidx.annotation.Keep

@Keep
data class Language(
    val name: String,
    val languageCode: String,
    val helloWorldTranslation: String,
    val isSelected: Boolean,
    val chooseAppLanguageTranslation: String,
    val confirmTranslation: String
)
