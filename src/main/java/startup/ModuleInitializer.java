package startup;

import android.app.Application;

import app.database.MessageDatabase;

/**
 * Opens the message store at start, so it is created before the listener's first message.
 */
public final class ModuleInitializer {
    private ModuleInitializer() {
    }

    public static void init(Application application) {
        // Asking for the writable database creates or upgrades the tables now rather than on first
        // use.
        MessageDatabase.getInstance(application).getWritableDatabase();
    }
}
