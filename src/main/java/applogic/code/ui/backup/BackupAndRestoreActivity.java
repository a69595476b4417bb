/*
 * Backs up stored messages to a folder on the primary storage volume and restores them from a
 * chosen backup file. onCreate binds the views and then takes one of two paths: if AppInitializer
 * reports auto backup enabled, it runs the storage-permission check that leads to startBackup;
 * otherwise it shows the buy-pro dialog. bindListeners then wires the backup, restore and
 * automatic-backup controls. A backup starts BackupService, and statusReceiver, registered in
 * onResume and removed in onPause, moves the backup button through progress and completion. A
 * restore first checks folder access through SimpleStorageHelper, lists the backup files in a
 * dialog, records the pick through onBackupPathSelected, and reads and inserts the file on a
 * background task.
 */
package applogic.code.ui.backup;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import constants.AppConstants;

import applogic.code.AppInitializer;
import applogic.code.ui.GetProVersionActivity;
import applogic.code.works.AutomaticBackupJob;

import app.dialog.AppDialog;

import app.database.MessageDatabase;

import com.anggrayudi.storage.SimpleStorageHelper;

import androidx.appcompat.content.res.AppCompatResources;

import kotlin.Unit;

import com.anggrayudi.storage.file.DocumentFileCompat;
import com.anggrayudi.storage.file.DocumentFileUtils;
import com.anggrayudi.storage.file.FileFullPath;
import com.anggrayudi.storage.file.StorageType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.base.ThemedActivity;

import n2.BackupFileListener;
import n2.BackupFileModel;
import n2.BackupFilesAdapter;

import com.permissionx.guolindev.PermissionX;

import androidx.work.WorkManager;

import app.common.CommonUtils;

import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.ExplainScope;

import files.ResponseHandler;

import logging.AppLogger;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

/**
 * Implements BackupFileListener so the backup list adapter built in showRestoreDialog, which is
 * given this activity as its listener, can hand the picked file back through onBackupPathSelected.
 */
public class BackupAndRestoreActivity extends ThemedActivity implements BackupFileListener {

    private AppCompatButton backupButton;
    private AppCompatButton restoreButton;
    private AppCompatTextView lastBackupText;
    private SwitchCompat autoBackupSwitch;
    private LinearLayout autoBackupLayout;
    /**
     * Comes from MessageDatabase.getInstance in onCreate and is closed in onDestroy.
     */
    private MessageDatabase database;
    /**
     * The activity itself, used wherever a window is needed: dialogs, the progress spinner and
     * starting other activities.
     */
    private Activity activity;
    /**
     * Application context, used for resources, toasts, preferences and registering statusReceiver.
     */
    private Context context;
    /**
     * onRestoreClicked sets this to the marker "default_file_path" until a list row reports a
     * pick; restoreBackup compares against that marker, and RestoreTask uses only the file name
     * part.
     */
    private String selectedBackupPath;
    /**
     * Created in onCreate; used to find the backup directory for the last-backup text and passed
     * to the database insert during a restore.
     */
    private ResponseHandler backupStorage;
    /**
     * Starts true to match the checkbox; showRestoreDialog checks the box and sets this again each
     * time it opens the dialog.
     */
    private boolean clearNotifications=true;

    /**
     * Runs only after a file has been picked. When clearNotifications is set, the restore deletes
     * every stored message in the same transaction as it adds the backup's.
     */
    private void restoreBackup(Dialog restoreDialog, View restoreButtonConfirm) {
        //Restore notifications from backup file
        if (selectedBackupPath.equals("default_file_path")){
            // If backup file is not selected then show a toast message
            Toast toast = Toast.makeText(activity, StringRes.str_select_backup, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            CommonUtils.logEvent("Backup and Restore", "Error", "Backup file not selected");
        }else {
            // The old messages are deleted by the restore itself, in its transaction, so a backup
            // that cannot be read or restored leaves them in place.
            if (clearNotifications) {
                // The flag is not read here; RestoreTask reads the field when it runs and passes
                // it to insertMessagesFromJson.
                dismissAndRestore(restoreDialog);
                CommonUtils.logEvent("Backup and Restore", "Message", "Old notifications cleared");
            } else {
                dismissAndRestore(restoreDialog);//Notifications are not removed and keeping old notifications from backup file
            }
            // Logged as soon as the task is started, before the outcome is known; success or
            // failure only appears in the toast from onPostExecute.
            CommonUtils.logEvent("Backup and Restore", "Message", "Restored");
        }
    }

    /**
     * Closes the dialog without touching selectedBackupPath; the next restore goes through
     * onRestoreClicked, which resets the path to the marker.
     */
    private static void onRestoreCancelled(Dialog restoreDialog, View cancelButton) {
        restoreDialog.dismiss();
        CommonUtils.logEvent("Backup and Restore", "Message", "Cancel");
    }

    /**
     * Checkbox listener; the value applies to the next restore started from the open dialog.
     */
    private void setClearNotifications(CompoundButton checkbox, boolean isChecked) {
        this.clearNotifications = isChecked;
    }



    private static void dismissDialog(View dismissButton, Dialog dialog) {
        //dismiss the dialog
        dialog.dismiss();
    }

    /**
     * Positive action of the buy-pro dialog: opens GetProVersionActivity with sender "buy_pro" and
     * finishes this screen, so it is no longer on the back stack.
     */
    private void openBuyPro(View buyButton, Dialog dialog) {
        //open in app billing activity
        Intent intent = new Intent(activity, GetProVersionActivity.class).putExtra("sender", "buy_pro");
        activity.startActivity(intent);
        CommonUtils.logEvent("Backup and Restore", "Message", "InAppBillingActivity Clicked");
        finish();

    }

    /**
     * Declining closes the whole screen, not only the dialog, so without pro the controls here
     * stay out of reach.
     */
    private void rejectBuyPro(View rejectButton, Dialog dialog) {
        //dismiss the dialog
        dialog.dismiss();
        finish();
        CommonUtils.logEvent("Backup and Restore", "Message", "Rejected to buy pro version");

    }

    /**
     * Runs once storage permission is settled. For sender "settings" or
     * "incoming_source_notification" it only refreshes the UI. For any other sender, it starts
     * BackupService when the database holds at least one message, shows the pro dialog and sets
     * the button to 0%; with no messages, it shows a toast instead.
     */
    private void startBackup(int requestCode, String sender) {
        if (sender.equals("settings") || sender.equals("incoming_source_notification")) {
            refreshUi();
        } else {
            long messageCount = database.getMessageCount();
            if (messageCount > 0) {
                startBackupService();
                showProDialog();
                // Current is 0, so the button shows 0% until the first progress broadcast arrives;
                // for example, 250 messages give 0 * 100 / 250 = 0.
                showBackupProgress((int) messageCount, 0);
            } else {
                Toast.makeText(context, context.getResources().getString(StringRes.str_no_notification_in_db), Toast.LENGTH_SHORT).show();
            }
            CommonUtils.logEvent("Backup and Restore", "Message", "Permission Granted");
        }
        // Code 102 also refreshes the UI and turns the switch on. Once listeners are bound, that
        // turns on automatic backups through onAutoBackupToggled.
        if (requestCode == 102) {
            refreshUi();
            autoBackupSwitch.setChecked(true);
        }

    }

    /**
     * The dialog cannot be cancelled, so the user must press one of its buttons, and both buttons
     * finish this activity.
     */
    private void showBuyProDialog() {
        new AppDialog.Builder(activity)
                .setIcon(AppCompatResources.getDrawable(context.getApplicationContext(), DrawableRes.ic_baseline_workspace_premium_24))
                .setTitle(context.getResources().getString(StringRes.str_alert))
                .setSubtitle(context.getResources().getString(StringRes.str_go_pro))
                .setTitleColor(ColorRes.dialog_text)
                .setMessage(context.getResources().getString(StringRes.str_no_thank))
                .setMessageColor(ColorRes.dialog_text)
                .setTitleColor(ColorRes.dialog_text)
                .setPositiveText(context.getResources().getString(StringRes.str_ok))
                .setPositiveListener((button, dialog) -> openBuyPro(button, dialog))
                .setNegativeText(context.getResources().getString(StringRes.str_no))
                .setNegativeListener((button, dialog) -> rejectBuyPro(button, dialog))
                .setMessageAlignment(AppDialog.TextAlignment.CENTER)
                .setTitleAlignment(AppDialog.TextAlignment.CENTER)
                .setSubtitleAlignment(AppDialog.TextAlignment.CENTER)
                .setCancelable(false)
                .setContentGravity(AppDialog.ContentGravity.CENTER)
                .show();
    }

    /**
     * statusReceiver listens for the progress and completion broadcasts that drive the backup
     * button while the service runs.
     */
    private void startBackupService() {
        //start backup service
        Intent intent = new Intent(this, BackupService.class);
        startService(intent);
    }

    /**
     * Builds the restore dialog, fills its list from the Backups folder inside the app folder on
     * the primary volume, resets the clear checkbox to on and wires its buttons. The dialog is
     * only shown when at least one file was listed.
     */
    private void showRestoreDialog() {
        //show restore dialog
        AppLogger.log("openRestoreDialog");
        Dialog restoreDialog = new Dialog(activity);
        restoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(LayoutRes.dialog_restore,
                null);

        restoreDialog.setContentView(rootView);
        restoreDialog.getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Back or an outside tap dismisses it without restoring anything.
        restoreDialog.setCancelable(true);

        // The adapter is given this list and is notified once the list is filled below.
        List<BackupFileModel> backupFilesModelList = new ArrayList<>();

        //set up the list of backup files
        RecyclerView.Adapter adapter = new BackupFilesAdapter(context, backupFilesModelList, (BackupFileListener) activity);
        RecyclerView recyclerView = rootView.findViewById(IdRes.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Locate the app folder on the primary volume
        DocumentFile usmFolder = DocumentFileCompat.fromFullPath(context, DocumentFileCompat.buildAbsolutePath(context, "primary", AppConstants.USM_FOLDER_RELATIVE_PATH));
        AppLogger.log("usmFolder %s",usmFolder);

        // Only a direct child named Backups is searched; every entry inside it is listed,
        // subfolders included, with no name filter.
        DocumentFile backupsFolder = usmFolder.findFile("Backups");
        AppLogger.log("backupsFolder %s",backupsFolder);

        if (backupsFolder != null && backupsFolder.isDirectory()) {
            DocumentFile[] backupsFiles = backupsFolder.listFiles();
            AppLogger.log("Listing files inside backup folder");
            for (DocumentFile backupFilesFile : backupsFiles) {
                String backupPath = DocumentFileUtils.getAbsolutePath(backupFilesFile, getBaseContext());
                // Each model holds the lastModified millis as text, the size from
                // CommonUtils.getFileSize, a date formatted through java.io.File on the absolute
                // path, and that path, which a picked row reports back.
                backupFilesModelList.add(new BackupFileModel(String.valueOf(backupFilesFile.lastModified()), String.valueOf(CommonUtils.getFileSize(backupFilesFile)), formatDate(new File(backupPath)), backupPath));
                // Sorting descending by the file's path, ignoring case, puts names that sort
                // later (for example, newer timestamp-style names) at the top. Sorting inside the
                // loop gives the same result as sorting once after it.
                Collections.sort(backupFilesModelList, (b1, b2) -> compareBackupNames(b1, b2));
            }
            // One notification after the loop refreshes every row.
            adapter.notifyDataSetChanged();
        }else {
            AppLogger.log("backupsFolder is null or not directory");
        }

        // Obtain references to the UI elements
        CheckBox clearAllNotificationBeforeRestoreCheckBox = rootView.findViewById(IdRes.check_clear_all_notifications);
        AppCompatButton restoreButtonConfirm = rootView.findViewById(IdRes.button_restore);
        AppCompatButton cancelButton = rootView.findViewById(IdRes.button_cancel);

        // Listen to changes in the clear all notifications CheckBox
        clearAllNotificationBeforeRestoreCheckBox.setChecked(true);
        clearNotifications = true;
        clearAllNotificationBeforeRestoreCheckBox.setOnCheckedChangeListener((checkbox, isChecked) -> setClearNotifications(checkbox, isChecked));

        // Restore notifications from backup file
        restoreButtonConfirm.setOnClickListener(dialogButton -> restoreBackup(restoreDialog, dialogButton));

        // Cancel restore operation
        cancelButton.setOnClickListener(dialogButton -> onRestoreCancelled(restoreDialog, dialogButton));

        // Show a toast message if no backup files are found
        if (backupFilesModelList.isEmpty()) {
            AppLogger.log("backupFilesModelList is empty");
            Toast.makeText(context, context.getResources().getString(StringRes.str_no_backups_found), Toast.LENGTH_SHORT).show();
            CommonUtils.logEvent("Backup and Restore", "Error", "No backups to show in popup");
        }else {
            // Show the restore dialog
            AppLogger.log("restoreDialogue is shown");
            restoreDialog.show();
        }
    }


    /**
     * Reads the whole stream as text, line by line, with the platform default charset. Every line
     * ends with \n, so "a\r\nb" becomes "a\nb\n". Try-with-resources closes the reader, and with
     * it the stream, on failure too.
     */
    private String readStream(InputStream inputStream) throws IOException {
        //read input stream
        StringBuilder stringBuilder = new StringBuilder();
        try (
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))
        ) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Runs the restore off the main thread behind a spinner. The Boolean result chooses the
     * finished or failed toast. The task reads selectedBackupPath, clearNotifications, database
     * and backupStorage from the activity at the moment it runs.
     */
    private class RestoreTask extends AsyncTask<Void, Void, Boolean> {
        private final WeakReference<Context> contextRef;
        private ProgressDialog progressDialog;

        RestoreTask(Context context) {
            //create task
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(context.getResources().getString(StringRes.str_restore_notifications_in_progress));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancellable, so the user cannot dismiss the spinner while the insert is running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            //execute restore in background
            return restoreInBackground(voids);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Toast.makeText(context, result ? context.getResources().getString(StringRes.str_restore_notifications_finished) : context.getResources().getString(StringRes.str_restore_notifications_failed), Toast.LENGTH_SHORT).show();
        }

        /**
         * Keeps only the file name of the picked path and rebuilds the path under the app folder's
         * Backups directory on "primary". For example, a pick of .../Backups/b1.json opens
         * USM_FOLDER_RELATIVE_PATH/Backups/b1.json there. Any exception, from opening, reading or
         * inserting, is logged and becomes false.
         */
        protected Boolean restoreInBackground(Void... voids) {
            try {
                //read input stream from backup file
                String fileName = new File(selectedBackupPath).getName();
                String filePath = AppConstants.USM_FOLDER_RELATIVE_PATH + File.separator + "Backups" + File.separator + fileName;
                DocumentFile documentFile = DocumentFileCompat.fromSimplePath(context, "primary", filePath);
                InputStream inputStream = DocumentFileUtils.openInputStream(documentFile, context);
                String json = readStream(inputStream);
                // The database call's own Boolean is the task result. The flag decides whether
                // existing messages are removed as part of the insert.
                return database.insertMessagesFromJson("Backup and Restore", json, backupStorage, clearNotifications);
            } catch (Exception e) {
                //if any exception occurs
                AppLogger.error(e);
                return false;
            }
        }
    }

    /**
     * The picker is dismissed before the task's onPreExecute shows the spinner, so the two dialogs
     * do not stack.
     */
    private void dismissAndRestore(Dialog dialog) {
        dialog.dismiss();
        //call restore async task
        new RestoreTask(context).execute();
    }

    /**
     * Once bindListeners has run, a change here fires onAutoBackupToggled, which writes the same
     * value back and schedules or cancels the job.
     */
    private void updateAutoBackupSwitch() {
        //update ui based on pref
        autoBackupSwitch.setChecked(CommonUtils.isAutomaticBackupEnabled(context));
    }

    /**
     * Handles only the progress and completion values of the status action; any other value is
     * ignored. For example, total 200 and current 50 give a button reading 25%.
     */
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.unseen.messenger.BACKUP_STATUS_UPDATER")) {
                String msg = intent.getStringExtra("com.unseen.messenger.BACKUP_STATUS_UPDATER_ACTION");
                switch (msg) {
                    case "com.unseen.messenger.BACKUP_STATUS_UPDATER_ACTION_ON_PROGRESS":
                        // Missing extras default to 0 of 100, which shows 0%.
                        int totalMessages = intent.getIntExtra("com.unseen.messenger.BACKUP_STATUS_UPDATER_ACTION_PROGRESS_TOTAL", 100);
                        int current = intent.getIntExtra("com.unseen.messenger.BACKUP_STATUS_UPDATER_ACTION_PROGRESS_CURRENT", 0);
                        showBackupProgress(totalMessages, current);
                        break;
                    case "com.unseen.messenger.BACKUP_STATUS_UPDATER_ACTION_ON_COMPLETED":
                        resetBackupButtons();
                        break;
                }

            }
        }
    };

    /**
     * Picks the newest non-directory file by lastModified in the backup directory; on a tie, the
     * entry that comes first in listFiles order is kept. For example, times 100, 300 and 200
     * select the file with 300. That file shows its date and makes the restore button visible.
     * With no such file or no directory, the text is the "never" string and restore is hidden.
     * Both texts start with a space.
     */
    private void updateLastBackupText() {
        //update last backup text
        File backupDir = new File(CommonUtils.getBackupDirectory(backupStorage));
        String lastBackupDate;
        if (backupDir.exists() && backupDir.isDirectory()) {
            File[] files = backupDir.listFiles(backupFileFilter);
            if (files != null && files.length > 0) {
                File latestBackup = files[0];
                for (int i = 1; i < files.length; i++) {
                    if (latestBackup.lastModified() < files[i].lastModified()) {
                        latestBackup = files[i];
                    }
                }
                restoreButton.setVisibility(View.VISIBLE);
                lastBackupDate = String.format(" %s", formatDate(latestBackup));
            } else {
                restoreButton.setVisibility(View.GONE);
                lastBackupDate = String.format(" %s", context.getResources().getString(StringRes.str_never));
            }
        } else {
            restoreButton.setVisibility(View.GONE);
            lastBackupDate = String.format(" %s", context.getResources().getString(StringRes.str_never));
        }
        lastBackupText.setText(lastBackupDate);
    }

    /**
     * Keeps files and drops folders, so a subfolder's time never counts as the last backup.
     */
    private final FileFilter backupFileFilter = file -> isNotDirectory(file);

    private static boolean isNotDirectory(File file) {
        //is not directory
        return !file.isDirectory();

    }

    /**
     * Swapping the arguments gives descending, case-insensitive order. For example, "b" sorts
     * before "A", because "b" compared with "A" is positive.
     */
    private static int compareBackupNames(BackupFileModel b1, BackupFileModel b2) {
        //compare the backups
        return b2.getPath().compareToIgnoreCase(b1.getPath());
    }

    /**
     * Shown right after the backup service starts. It has a single OK button that only dismisses
     * it, and it cannot be cancelled.
     */
    private void showProDialog() {
        new AppDialog.Builder(activity)
                .setIcon(AppCompatResources.getDrawable(context.getApplicationContext(), DrawableRes.ic_launcher_foreground))
                .setTitle(getString(StringRes.str_backup_dialog_title))
                .setTitleColor(ColorRes.dialog_text)
                .setMessage(getString(StringRes.dialog_go_pro_message))
                .setMessageColor(ColorRes.dialog_text)
                .setTitleColor(ColorRes.dialog_text)
                .setPositiveText("Okay")
                .setPositiveTextColor(ColorRes.dialog_positive_button)
                .setPositiveListener((button, dialog) -> dismissDialog(button, dialog))
                .setMessageAlignment(AppDialog.TextAlignment.CENTER)
                .setTitleAlignment(AppDialog.TextAlignment.CENTER)
                .setSubtitleAlignment(AppDialog.TextAlignment.CENTER)
                .setCancelable(false)
                .setContentGravity(AppDialog.ContentGravity.CENTER)
                .show();
    }

    /**
     * The switch is set first, then the last-backup text and the restore button visibility.
     */
    private void refreshUi() {
        //update ui
        updateAutoBackupSwitch();
        updateLastBackupText();
    }


    /**
     * Fills the placeholder of the in-progress string with the percent, so 25 becomes "25%".
     */
    private void updateProgressText(int progress) {
        backupButton.setText(String.format(getString(StringRes.backup_messages_in_progress), progress + "%"));
    }

    /**
     * Dismisses the prompt and asks the storage helper for access to the app folder with request
     * code 343. A grant comes back through onRestoreDialogRequested, which bindListeners
     * registers.
     */
    private void requestFolderAccess(FileFullPath storageLocation, View openButton, Dialog dialog) {
        dialog.dismiss();
        permissionManager.requestStorageAccess(343, storageLocation, StorageType.UNKNOWN, "");
    }

    /**
     * Created by a field initializer with this activity, before onCreate runs; its grant callback
     * is set in bindListeners.
     */
    private final SimpleStorageHelper permissionManager = new SimpleStorageHelper(this, null);
    /**
     * PermissionX calls this before the system prompt, because checkPermissionsThenRun asks it to
     * explain first; the confirm and no texts label the buttons.
     */
    private void onStoragePermissionRationale(ExplainScope permissionRequest, List<String> dangerousAppPermissionList) {
        //storage permission rationale
        permissionRequest.showRequestReasonDialog(dangerousAppPermissionList,context.getResources().getString(StringRes.str_request_storage_permissions_rationale),context.getResources().getString( StringRes.str_permission_confirm),context.getResources().getString( StringRes.str_no));
    }

    /**
     * Called by PermissionX for permissions that can now only be granted in system settings; this
     * dialog offers to go there.
     */
    private void onStoragePermissionDenied(ForwardScope permissionRequest, List<String> dangerousAppPermissionList) {
        //storage permission denied
        permissionRequest.showForwardToSettingsDialog(dangerousAppPermissionList, context.getResources().getString(StringRes.str_request_storage_permissions_denied),context.getResources().getString( StringRes.str_permission_confirm),context.getResources().getString( StringRes.str_no));
    }

    /**
     * Only a full grant proceeds; a partial grant shows a toast and nothing else happens.
     */
    private void onPermissionsResult(int requestCode, String sender, boolean allPermissionsGranted, List<String> grantedAppPermissionList, List<String> grantedSpecialAppPermissionList) {
        //handle permission results
        if (allPermissionsGranted) {
            startBackup(requestCode, sender);
        } else {
            Toast.makeText(activity, context.getResources().getString(StringRes.str_storage_permissions_not_granted), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Listener callback for the backup list; restoreBackup and RestoreTask later read the stored
     * path.
     */
    @Override
    public void onBackupPathSelected(String path) {
        //store the selected path, to pass on users decision
        selectedBackupPath = path;

    }

    /**
     * Grant callback from SimpleStorageHelper: opens the restore dialog whatever the request type
     * and folder, and returns null for the Kotlin Unit result.
     */
    private Unit onRestoreDialogRequested(Integer requestType, DocumentFile documentFile) {
        //open restore dialog
        showRestoreDialog();
        return null;
    }

    /**
     * Stores the choice, then either schedules AutomaticBackupJob or cancels all work tagged with
     * its tag. It also runs when refreshUi or startBackup set the switch.
     */
    private void onAutoBackupToggled(CompoundButton autoBackupSwitch, boolean isChecked) {
        //toggle auto backup
        String text;
        if (isChecked) {
            CommonUtils.setAutomaticBackupOn(true, context);
            AutomaticBackupJob.schedule();
            text = "Automatic backups enabled";
        } else {
            CommonUtils.setAutomaticBackupOn(false, context);
            WorkManager.getInstance(context).cancelAllWorkByTag(AutomaticBackupJob.TAG);
            text = "Automatic backups disabled";
        }
        CommonUtils.logEvent("Backup and Restore", "Message", text);

    }

    /**
     * Request code 101 with sender "incoming_source_backup_button", which is not a refresh-only
     * sender, so a settled permission check starts the backup.
     */
    private void onBackupClicked(View buttonBackup) {
        //backup button clicked
        checkPermissionsThenRun(101, "incoming_source_backup_button");
        CommonUtils.logEvent("Backup and Restore", "Message", "Backup");
    }

    /**
     * Compares the app folder's absolute path with the accessible paths for its storage id.
     * contains matches the exact string, so a grant listed only for a parent folder is not
     * counted. When the path is granted, the restore dialog opens; otherwise the user is prompted
     * to pick the folder.
     */
    public void checkBackupFolderAccess() {
        // Check the access state for the selected path
        AppLogger.log("checkBackupFolderAccess");
        FileFullPath storageLocation = new FileFullPath(this, "primary", AppConstants.USM_FOLDER_RELATIVE_PATH);
        Map<String, Set<String>> grantedPaths = DocumentFileCompat.getAccessibleAbsolutePaths(context);
        AppLogger.log("Granted Path %s", grantedPaths);

        // Check if the selected path is already granted or not
        Set<String> permittedPaths = grantedPaths.get(storageLocation.getStorageId());
        String storageLocationPath = storageLocation.getAbsolutePath();
        boolean isPathGranted = permittedPaths != null && permittedPaths.contains(storageLocationPath);
        AppLogger.log("isPathGranted %s", isPathGranted);

        if (isPathGranted) {
            // Permission granted
            // Show the restore dialog
            AppLogger.log("Permission Granted");
            showRestoreDialog();
        } else {
            // Permission required
            // Show a dialog to request permission
            AppLogger.log("Showing Permission Required Dialog");
            new AppDialog.Builder(activity)
                    .setIcon(AppCompatResources.getDrawable(context.getApplicationContext(), DrawableRes.ic_baseline_folder_open_24))
                    .setTitle(getString(StringRes.str_folder_permission_required))
                    .setMessage(getString(StringRes.str_go_pro_backups_message))
                    .setPositiveText(getString(StringRes.str_folder_select_dialog_button_select_folder))
                    .setPositiveListener((button, dialog) -> requestFolderAccess(storageLocation, button, dialog))
                    .setCancelable(true)
                    .setContentGravity(AppDialog.ContentGravity.CENTER)
                    .show();
        }
    }

    /**
     * Only API 23 to 28 ask for the legacy read and write storage permissions through PermissionX.
     * API 29 and up, and anything below 23, go straight to startBackup; on API 30, for example, no
     * prompt appears. The request code and sender pass through unchanged.
     */
    private void checkPermissionsThenRun(int requestCode, String sender) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //check for permissions
            ArrayList<String> storagePermissions = new ArrayList<>();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                storagePermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                storagePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                PermissionX.init(this)
                        .permissions(storagePermissions)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason(this::onStoragePermissionRationale)
                        .onForwardToSettings(this::onStoragePermissionDenied)
                        .request((allPermissionsGranted, grantedAppPermissionList, grantedSpecialAppPermissionList) -> onPermissionsResult(requestCode, sender, allPermissionsGranted, grantedAppPermissionList, grantedSpecialAppPermissionList));
            } else {
                //start actual backup
                startBackup(requestCode, sender);
            }
        } else {
            //start actual backup
            startBackup(requestCode, sender);
        }

    }

    /**
     * For 101 and 102 the check runs again with the auto-backup toast title string as the sender.
     * startBackup compares that text with its refresh-only senders. The result code and data are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            //opened settings and permission added
            checkPermissionsThenRun(requestCode, context.getResources().getString(StringRes.str_auto_backup_toast_title));
            CommonUtils.logEvent("Backup and Restore", "Message", "Permission enabled in Settings");
        } else if (requestCode == 102) {
            //opened settings and permission added
            checkPermissionsThenRun(requestCode, context.getResources().getString(StringRes.str_auto_backup_toast_title));
        }
    }

    /**
     * Resets the path to the marker so a pick from an earlier dialog is not reused.
     */
    private void onRestoreClicked(View buttonRestore) {
        //restore button clicked
        selectedBackupPath = "default_file_path";
        checkBackupFolderAccess();
        CommonUtils.logEvent("Backup and Restore", "Message", "Restore dialog");
    }

    /**
     * Tapping anywhere on the row flips the switch, which fires onAutoBackupToggled.
     */
    private void onAutoBackupRowClicked(View rowBackup) {
        //row is clicked
        autoBackupSwitch.toggle();
    }

    /**
     * Must run after bindViews, because it sets listeners on the fields that bindViews fills.
     */
    private void bindListeners() {
        //bind all listeners for button
        autoBackupSwitch.setOnCheckedChangeListener(this::onAutoBackupToggled);
        backupButton.setOnClickListener(this::onBackupClicked);
        restoreButton.setOnClickListener(this::onRestoreClicked);
        autoBackupLayout.setOnClickListener(this::onAutoBackupRowClicked);
        permissionManager.setOnStorageAccessGranted(this::onRestoreDialogRequested);
    }

    /**
     * The dialog's own restore button uses the same id, but it is looked up in the dialog's view,
     * so it never replaces this field.
     */
    private void bindViews() {
        //bind ui elements
        restoreButton = findViewById(IdRes.button_restore);
        lastBackupText = findViewById(IdRes.text_last_backup);
        autoBackupSwitch = findViewById(IdRes.switch_auto_backup);
        backupButton = findViewById(IdRes.button_backup);
        autoBackupLayout = findViewById(IdRes.layout_auto_backup);
    }

    /**
     * Disables and greys the backup button, hides restore and shows the integer percent. For
     * example, 50 of 200 gives (int) (5000 / 200) = 25.
     */
    private void showBackupProgress(int totalMessages, int currentMessage) {
        //show backup progress
        backupButton.setEnabled(false);
        backupButton.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        restoreButton.setVisibility(View.GONE);
        int status = (int) (currentMessage * 100.0F / totalMessages);
        // runOnUiThread runs the update at once when called on the main thread, otherwise it posts
        // it there.
        runOnUiThread(() -> updateProgressText(status));
    }

    /**
     * Undoes showBackupProgress, then refreshUi updates the last-backup date and may hide restore
     * again if no file is found.
     */
    private void resetBackupButtons() {
        //reset backup button after complete back up
        backupButton.setEnabled(true);
        backupButton.getBackground().setColorFilter(null);
        restoreButton.setVisibility(View.VISIBLE);
        backupButton.setText(context.getResources().getString(StringRes.menu_back_up_notifications_now));
        refreshUi();
    }

    /**
     * Pattern is day name, month, day and year, then the time pattern from CommonUtils in the
     * default locale; any exception gives "-".
     */
    private String formatDate(File file) {
        //get format date
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("EE, MMM dd yyyy, " + CommonUtils.getTimePattern(context), Locale.getDefault());
            return sdf.format(new Date(file.lastModified()));
        } catch (Exception e) {
            //Gets thrown when date formatting fails
            return "-";
        }

    }

    /**
     * Order matters: the theme is applied before setContentView, fields are set before bindViews,
     * and refreshUi runs last, after the listeners are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        CommonUtils.applyThemeMode(this);
        setContentView(LayoutRes.activity_backup_restore);
        // Toolbar setup errors are swallowed so the screen still opens without an up button or
        // title.
        try {
            setSupportActionBar((Toolbar) findViewById(IdRes.toolbar_backup_restore));
            //noinspection ConstantConditions
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(StringRes.menu_backup_restore);
        } catch (Exception ignored) {
        }

        //initialize all fields
        activity = this;
        context = getApplicationContext();
        database = MessageDatabase.getInstance(context);
        backupStorage = new ResponseHandler(context);

        //bind all UI elements in activity
        bindViews();

        //get sender
        String sender = getIntent().getStringExtra("sender");

        //check for pro version
        String event;
        // When auto backup is enabled, the check runs at once with code 101 and the intent's
        // sender, so opening this screen from a sender that is not refresh-only starts a backup.
        if (AppInitializer.isAutoBackupEnabled()) {
            event = "Pro version";
            //check permissions and start backup
            checkPermissionsThenRun(101, sender);
        } else {
            event = "Not Pro version";
            //show buy pro dialog
            showBuyProDialog();
        }
        CommonUtils.logEvent("Backup and Restore", "Message", event);

        //bind all listener to ui element
        bindListeners();

        //refresh ui
        refreshUi();

        CommonUtils.logEvent("Backup and Restore", "Message", "Opened");
    }


    /**
     * Closes the database instance that this screen fetched in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //close database
        database.close();
    }

    /**
     * Returns true for every item, so no menu selection is passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * The exception is ignored, so pausing without a prior registration does not crash.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            context.unregisterReceiver(statusReceiver);
        } catch (Exception ignored) {
            //Catch this exception to prevent crash
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("com.unseen.messenger.BACKUP_STATUS_UPDATER");
        // The receiver is registered on the application context, not exported, so only this app's
        // backup service reaches it, and onPause unregisters it there. It is active only while the
        // screen is resumed, so progress sent in the background is missed until refreshUi runs.
        ContextCompat.registerReceiver(context, statusReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
