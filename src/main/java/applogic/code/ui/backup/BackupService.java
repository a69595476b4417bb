/*
 * Backs up all stored messages to a file on a worker thread and reports through a notification and
 * status broadcasts. Each onStartCommand records its start id and launches a new BackupTask, which
 * reads MessageDatabase. If messages exist, the task posts a notification, writes them as JSON,
 * prunes the backup folder and returns a done string. Back on the main thread the result replaces
 * the notification, a completion broadcast is sent, and the service stops itself for that task's
 * start id.
 */
package applogic.code.ui.backup;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.documentfile.provider.DocumentFile;

import kotlin.collections.ArraysKt;
import app.common.CommonUtils;
import constants.AppConstants;
import app.database.MessageDatabase;
import files.ResponseHandler;
import logging.AppLogger;
import model.Message;
import model.NotificationData;
import app.ads.NotificationHelper;
import app.res.DrawableRes;
import app.res.StringRes;
import kotlin.jvm.internal.Intrinsics;
import com.anggrayudi.storage.file.DocumentFileCompat;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackupService extends Service {

   private BackupTask backupTask;
   private int lastStartId;
   private final FileFilter fileFilter = (file) -> {
      return BackupService.isRegularFile(file);
   };
   /**
    * Accepts any path that is not a directory. It also returns true for a path that does not
    * exist, since File.isDirectory is false there.
    */
   private static final boolean isRegularFile(File file) {
      Intrinsics.checkParameterIsNotNull(file, "file");
      return !file.isDirectory();
   }


   /**
    * Returning null means clients cannot bind; the service runs only through start requests.
    */
   @Override
   public IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public void onCreate() {
      AppLogger.info("Service onCreate");
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      AppLogger.info("Service onStartCommand");

      // Must be set before startBackupTask, because the new task copies this value into its own
      // startId field when it is constructed.
      lastStartId = startId;
      startBackupTask();

      return START_STICKY;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      AppLogger.info("Service Destroyed");
   }

   /**
    * The task holds only a weak reference to the application context. backupTask is overwritten on
    * each start, so it refers to the latest task. THREAD_POOL_EXECUTOR lets tasks from several
    * starts run in parallel.
    */
   private final void startBackupTask() {
      Context applicationContext = getApplicationContext();
      Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
      backupTask = new BackupTask(applicationContext);
      backupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{1});
   }

   final class BackupTask extends AsyncTask<Integer, Integer, String> {
      private final WeakReference<Context> contextRef;
      private NotificationHelper notifier;
      /**
       * Captured at construction, so each task later calls stopSelf only with the id of the start
       * that created it.
       */
      private final int startId = lastStartId;

      @Override
      protected String doInBackground(Integer... params) {
         return this.runBackup(params);
      }

      @Override
      protected void onPostExecute(String result) {
         this.showCompletion(result);
      }

      @Override
      protected void onPreExecute() {

      }

      @Override
      protected void onProgressUpdate(Integer[] values) {
         this.showProgress(values);
      }

      /**
       * Runs on the worker thread; checkNotNull throws a NullPointerException if the weak context
       * has been cleared. The start notification is posted before writeMessages begins reporting
       * progress, and pruning runs only after the new file is written.
       */
      protected String runBackup(Integer... params) {
         Intrinsics.checkParameterIsNotNull(params, "params");
         ResponseHandler responseHandler = new ResponseHandler(this.contextRef.get());
         MessageDatabase databaseHandler = MessageDatabase.getInstance(this.contextRef.get());
         Intrinsics.checkExpressionValueIsNotNull(databaseHandler, "getInstance(context.get())");
         List<Message> messages = databaseHandler.getAllMessages(this.contextRef.get());
         String complete;
         // With no messages, nothing is written or pruned and no start notification is posted. The
         // no-messages result still goes to showCompletion.
         if (messages.isEmpty()) {
            complete = AppConstants.NO_MESSAGES_RESULT;
         } else {
            this.showStartedNotification(this.contextRef.get());
            this.writeMessages(messages, responseHandler);
            this.deleteOldBackups(responseHandler);
            Context context = this.contextRef.get();
            Intrinsics.checkNotNull(context);
            complete = context.getResources().getString(StringRes.backupDone);
         }

         return complete;
      }

      /**
       * Resolves the USM folder on primary storage and looks for its Backups child. If Backups is
       * absent or not a directory, nothing is deleted. If the USM folder itself cannot be
       * resolved, checkNotNull throws.
       */
      private final void deleteOldBackups(ResponseHandler responseHandler) {
         Context baseContext = BackupService.this.getBaseContext();
         Intrinsics.checkExpressionValueIsNotNull(baseContext, "baseContext");
         DocumentFile usmFolder = DocumentFileCompat.fromFullPath(baseContext, DocumentFileCompat.buildAbsolutePath(baseContext, "primary", AppConstants.USM_FOLDER_RELATIVE_PATH));
         Intrinsics.checkNotNull(usmFolder);
         DocumentFile backupFolder = usmFolder.findFile("Backups");
         if (backupFolder != null && backupFolder.isDirectory()) {
            DocumentFile[] fileList = backupFolder.listFiles();
            Intrinsics.checkExpressionValueIsNotNull(fileList, "backupsFolder.listFiles()");

            List<DocumentFile> sortedFileList =
                    ArraysKt.sortedWith(fileList, new LastModifiedComparator()); // newest first, so only the 30 newest are kept
            if (!sortedFileList.isEmpty()) {
               int count = sortedFileList.size();

               // Example: with 33 files sorted newest first, indices 30, 31 and 32, the three
               // oldest, are deleted. With 30 or fewer files the loop does not run. The result of
               // delete is ignored.
               for (int i = 30; i < count; ++i) {
                  sortedFileList.get(i).delete();
               }
            }
         }

      }

      /**
       * Streams the backup to disk piece by piece: a header, one JSON object per message, then a
       * footer. For two messages the file reads {"messages":[{…},{…}],"notifications_size":2}.
       */
      private final void writeMessages(List<Message> messageList, ResponseHandler responseHandler) {
         int count = messageList.size();
         String backupString = "{" + "\"" + "messages" + "\"" + ":" + "[";
         StringBuilder pathBuilder = (new StringBuilder(String.valueOf(CommonUtils.getBackupDirectory(responseHandler))))
                 .append("backup_");
         Calendar calendar = Calendar.getInstance();
         // The name is the backup directory, "backup_", the current epoch milliseconds, "#", the
         // message count and ".usm". For 3 messages it ends in "#3.usm".
         String backupFileName = pathBuilder.append(calendar.getTimeInMillis()).append("#").append(count).append(".usm")
                 .toString();
         responseHandler.writeFile(backupFileName, backupString);

         for (int i = 0; i < count; ++i) {
            try {
               Message notification = messageList.get(i);
               JSONObject json = new JSONObject();
               json.put("messageId", notification.getMessageId());
               json.put("packageName", notification.getPackageName());
               json.put("smallIcon", notification.getSmallIcon());
               json.put("title", notification.getTitle());
               json.put("description", notification.getDescription());
               json.put("timeStamp", notification.getTimeStamp());
               json.put("id", notification.getId());
               json.put("status", notification.getStatus());
               // Only the last object is written without a trailing comma, so the array closes
               // without a dangling separator.
               if (i == count - 1) {
                  responseHandler.appendToFile(backupFileName, String.valueOf(json));
               } else {
                  responseHandler.appendToFile(backupFileName, String.valueOf(json) + ",");
               }

               this.showProgress(i, count);
            } catch (JSONException e) {
               CommonUtils.logEvent(getServiceName(), "Error", "Backup not created " + e.getMessage());
            }
         }

         // Closes the array and appends notifications_size, set to count, the size of the list
         // passed in.
         responseHandler.appendToFile(backupFileName, String.valueOf(new StringBuilder().append("]").append(",")
                 .append("\"").append("notifications_size").append("\"").append(":").append(count).append("}")));
      }

      /**
       * Marks the helper as running and posts the first notification; tapping it opens
       * BackupAndRestoreActivity with a sender extra. The four text slots each get backupText from
       * the context argument, or null if the context or its resources are missing. 34432 is the
       * same value later passed to notifier.update.
       */
      private final void showStartedNotification(Context context) {
         this.notifier.setRunning(true);
         Intent intent = (new Intent(context, BackupAndRestoreActivity.class)).putExtra("sender",
                 "incoming_source_notification");
         Context ownerContext = this.contextRef.get();
         Intrinsics.checkNotNull(ownerContext);
         NotificationData notificationData =
                 new NotificationData("Backup", context, intent, ownerContext.getResources()
                         .getString(StringRes.backupTitle),
                         context != null && context.getResources() != null
                                 ? context.getResources().getString(StringRes.backupText) : null,
                         context != null && context.getResources() != null
                                 ? context.getResources().getString(StringRes.backupText) : null,
                         context != null && context.getResources() != null
                                 ? context.getResources().getString(StringRes.backupText) : null,
                         context != null && context.getResources() != null
                                 ? context.getResources().getString(StringRes.backupText) : null,
                         DrawableRes.notificationIcon, false, System.currentTimeMillis(),
                         34432);
         this.notifier.show(notificationData, this.contextRef.get());
         this.notifier.publish();
      }

      /**
       * Called with (index, total) from the backup thread as each message is written.
       */
      protected void showProgress(Integer... values) {
         Intrinsics.checkParameterIsNotNull(values, "values");
         super.onProgressUpdate(Arrays.copyOf(values, values.length));
         Integer current = values[0];
         Intrinsics.checkNotNull(current);
         // the notification and broadcast are only refreshed every 99 entries
         if (current % 99 == 0) {
            Integer total = values[1];
            NotificationCompat.Builder notificationBuilder = this.notifier.getBuilder();
            Intrinsics.checkNotNull(total);
            // The bar shows current + 1 while the text shows current. With 250 messages, refreshes
            // happen at indices 0, 99 and 198; at 99 the bar reads 100 of 250 and the text reads
            // "99 / 250".
            notificationBuilder.setProgress(total, current + 1, false);
            Context context = this.contextRef.get();
            notificationBuilder.setContentTitle(context != null && context.getResources() != null
                    ? context.getResources().getString(StringRes.backupProgressTitle) : null);
            notificationBuilder.setContentText(current + " / " + total);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
            this.notifier.update(34432, notificationBuilder);
            // The ON_PROGRESS broadcast carries the same sampled index and total as extras.
            Intent i = new Intent("com.unseen.messenger.BACKUP_STATUS_UPDATER");
            i.putExtra("com.unseen.messenger.BACKUP_STATUS_UPDATER_ACTION", "com.unseen.messenger" +
                    ".BACKUP_STATUS_UPDATER_ACTION_ON_PROGRESS");
            i.putExtra("com.unseen.messenger.BACKUP_STATUS_UPDATER_ACTION_PROGRESS_CURRENT",
                    current.intValue());
            i.putExtra("com.unseen.messenger.BACKUP_STATUS_UPDATER_ACTION_PROGRESS_TOTAL", total.intValue());
            BackupService.this.sendBroadcast(i);
         }

      }

      /**
       * Replaces the progress bar with the result text, sends the completed broadcast, and then
       * stops the service unless a later start is still backing up. This runs on every run,
       * including when there were no messages.
       */
      protected void showCompletion(String result) {
         Intrinsics.checkParameterIsNotNull(result, "result");
         NotificationCompat.Builder notificationBuilder = this.notifier.getBuilder();
         Context context = this.contextRef.get();
         Intrinsics.checkNotNull(context);
         notificationBuilder.setContentTitle(context.getResources().getString(StringRes.backupDoneTitle));
         // A zero max and zero progress removes the bar. Auto-cancel, non-ongoing and default
         // sound, vibration and lights turn it into a dismissible alert stamped with the current
         // time.
         notificationBuilder.setProgress(0, 0, false);
         notificationBuilder.setContentText(result);
         notificationBuilder.setAutoCancel(true);
         notificationBuilder.setOngoing(false);
         notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
         notificationBuilder.setWhen(System.currentTimeMillis());
         this.notifier.update(34432, notificationBuilder);
         Intent i = new Intent("com.unseen.messenger.BACKUP_STATUS_UPDATER");
         i.putExtra("com.unseen.messenger.BACKUP_STATUS_UPDATER_ACTION", "com.unseen.messenger" +
                 ".BACKUP_STATUS_UPDATER_ACTION_ON_COMPLETED");
         BackupService.this.sendBroadcast(i);
         BackupService.this.stopSelf(startId);
      }

      /**
       * Each task builds its own NotificationHelper, so notifier state is not shared between
       * tasks.
       */
      public BackupTask(Context context) {
         super();
         Intrinsics.checkParameterIsNotNull(context, "context");

         this.contextRef = new WeakReference<>(context);
         this.notifier = new NotificationHelper();
      }
   }




   /**
    * Used as the event source when a JSON failure is logged.
    */
   public final String getServiceName() {
      return serviceName;
   }

   private final String serviceName = "Backup Service";

}
