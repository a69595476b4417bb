/*
 * Static wrappers, callable from Java as AppLogger.debug and so on, that forward each call to
 * Timber.
 */
package logging

import timber.log.Timber

/**
 * The app's log, written through the trees planted at start.
 */
class AppLogger {
    companion object {
        @JvmStatic
        fun plant(tree: Timber.Tree) = Timber.plant(tree)

        @JvmStatic
        fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

        @JvmStatic
        fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

        /**
         * Same as info: both log at info level.
         */
        @JvmStatic
        fun log(message: String, vararg args: Any?) = Timber.i(message, *args)

        @JvmStatic
        fun error(throwable: Throwable) = Timber.e(throwable)
    }
}
