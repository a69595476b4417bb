/*
 * Creates an InputMerger from a class name by reflection through its no-argument constructor,
 * logging at debug level and returning null when lookup, construction or the cast throws an
 * Exception.
 */
package app.inputmerger

import androidx.work.InputMerger
import androidx.work.Logger

abstract class InputMergers {

    companion object {
        private val TAG = Logger.tagWithPrefix("InputMerger")

        fun fromClassName(className: String): InputMerger? {
            return try {
                Class.forName(className).getDeclaredConstructor().newInstance() as InputMerger
            } catch (e: Exception) {
                Logger.get().debug(TAG, "Trouble instantiating $className", e)
                null
            }
        }
    }
}
