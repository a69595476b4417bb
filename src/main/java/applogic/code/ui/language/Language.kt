package applogic.code.ui.language

import androidx.annotation.Keep

/**
 * Kept so the class survives code shrinking by name.
 */
@Keep
data class Language(
    val name: String,
    val code: String,
    val heading: String,
    val isSelected: Boolean,
    val toolbarText: String,
    val buttonText: String
)
