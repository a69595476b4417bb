package logtrees;

import timber.log.Timber;

/**
 * Writes the app's log to the device log, tagged with the calling class.
 */
public class DefaultLogTree extends Timber.DebugTree {
}
