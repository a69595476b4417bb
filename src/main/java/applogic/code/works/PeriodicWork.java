package applogic.code.works;

import android.content.ComponentName;
import android.content.Context;
import android.service.notification.NotificationListenerService;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.common.CommonUtils;
import applogic.code.listeners.AppMessagesListener;
import reporting.EventReporter;

/**
 * Runs every 20 minutes and, while the app has notification access, asks the system to rebind the
 * message listener if it is no longer running, so no message is missed.
 */
public class PeriodicWork extends Worker {
    public PeriodicWork(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        ComponentName listener = new ComponentName(context, AppMessagesListener.class);
        // A rebind is only requested while access is granted and the listener is down; without
        // access the system would not bind it anyway.
        if (CommonUtils.hasNotificationAccess(context) && !CommonUtils.isListenerServiceRunning(context, listener)) {
            NotificationListenerService.requestRebind(listener);
            EventReporter.report("Periodic Work", "Event", "Listener Rebind Requested");
        }
        // Always success, so the work is never retried; a listener still down is handled by the
        // next run.
        return Result.success();
    }
}
