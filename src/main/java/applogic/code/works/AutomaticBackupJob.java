package applogic.code.works;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import applogic.code.AppInitializer;
import applogic.code.ui.backup.BackupService;

/**
 * Backs up the stored messages once a day, through the same service as the "back up now" button.
 */
public class AutomaticBackupJob extends Worker {
    /**
     * TAG is both the unique work name and the tag; renaming it would leave the old schedule
     * running beside the new one.
     */
    public static final String TAG = "USMAutomaticBackupJob";

    public AutomaticBackupJob(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
    }

    /** Schedules the daily backup; a schedule that exists is kept. */
    public static void schedule() {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(AutomaticBackupJob.class, 1, TimeUnit.DAYS)
                .addTag(TAG)
                .build();
        // KEEP means calling schedule() again, for example on every start, neither resets the
        // one-day period nor adds a second job.
        WorkManager.getInstance(AppInitializer.getInstance()).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, request);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Only starts the service; success is returned at once, not after the backup finishes.
        getApplicationContext().startService(new Intent(getApplicationContext(), BackupService.class));
        return Result.success();
    }
}
