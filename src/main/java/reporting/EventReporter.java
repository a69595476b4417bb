package reporting;

import android.app.Application;

/**
 * Hands events of the app's libraries to the application, which logs them to analytics.
 */
public final class EventReporter {
    private static Callback callback;

    public interface Callback {
        void onEvent(String action, String result, String message);
    }

    private EventReporter() {
    }

    /** Registers the application, when it takes events, as their receiver. */
    public static void init(Application application) {
        // An application that does not implement Callback leaves callback null, and events are
        // then dropped.
        if (application instanceof Callback)
            callback = (Callback) application;
    }

    public static void report(String action, String result, String message) {
        if (callback != null)
            callback.onEvent(action, result, message);
    }
}
