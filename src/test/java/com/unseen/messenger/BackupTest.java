/*
 * Drives BackupAndRestoreActivity, BackupService and AutomaticBackupJob under Robolectric, and
 * checks the files in the folder CommonUtils names. The helpers open the screen, run the service
 * that the last click or job started, list the folder, and step through the folder grant to the
 * restore dialog. The tests cover the go-pro dialog without premium, a manual backup with its file
 * and notification, and restoring with and without clearing. They also cover a broken backup, the
 * progress receiver's registration, and the daily job that keeps thirty files.
 */
package com.unseen.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.common.CommonUtils;
import applogic.code.ui.GetProVersionActivity;
import applogic.code.ui.backup.BackupAndRestoreActivity;
import applogic.code.ui.backup.BackupService;
import applogic.code.works.AutomaticBackupJob;
import files.ResponseHandler;
import model.Message;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * A fixed base time in milliseconds. T, T + 1 and T + 2 give the stored messages a known
     * order.
     */
    private static final long T = 1_700_000_000_000L;
    private Application app;
    private File folder;

    @Before
    public void setUp() {
        app = TestState.reset();
        // Every file count below is read from this folder.
        folder = new File(CommonUtils.getBackupDirectory(new ResponseHandler(app)));
    }

    private BackupAndRestoreActivity open() {
        // Every test opens the screen with sender set to settings, and idling lets the screen's
        // posted work finish before the test reads it.
        BackupAndRestoreActivity screen = Robolectric.buildActivity(BackupAndRestoreActivity.class, new Intent().putExtra("sender", "settings")).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Runs the backup service the screen or the job started. */
    private void runStartedService() {
        // getNextStartedService removes the recorded intent. create and startCommand then run the
        // service on the test thread, and idling runs what it posted to the main looper.
        Robolectric.buildService(BackupService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    private File[] backups() {
        File[] files = folder.listFiles();
        // listFiles returns null when the folder does not exist yet, which counts here as no
        // backups.
        return files == null ? new File[0] : files;
    }

    @Test
    public void withoutThePremiumTheGoProDialogWritesNothing() {
        TestState.message("com.whatsapp", "Ann", "hi", T);
        BackupAndRestoreActivity screen = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals(GetProVersionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // A fresh screen is needed for the negative button, since the first one is already
        // finishing.
        screen = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(0, backups().length);
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void backUpNowWritesEveryMessageAndReportsProgress() throws Exception {
        TestState.store().setPremiumVersion(true);
        BackupAndRestoreActivity screen = open();
        Button backup = screen.findViewById(R.id.button_backup);
        TextView last = screen.findViewById(R.id.text_last_backup);
        // Before any backup, the label reads a space followed by the never text.
        assertEquals(" " + app.getString(R.string.str_never), last.getText().toString());
        backup.performClick();
        // With an empty store, the click only shows a toast and starts nothing.
        assertEquals(app.getString(R.string.str_no_notification_in_db), ShadowToast.getTextOfLatestToast());

        TestState.message("com.whatsapp", "Ann", "hi", T);
        TestState.message("org.telegram.messenger", "Bob", "yo", T + 1);
        backup.performClick();
        // Until the service runs, the button stays disabled with the in-progress text. Only the
        // part before %s is compared, because the rest is filled in.
        assertFalse(backup.isEnabled());
        assertTrue(backup.getText().toString().startsWith(app.getString(R.string.backup_messages_in_progress).replace("%s", "")));
        runStartedService();
        File[] files = backups();
        assertEquals(1, files.length);
        // The name holds digits and, after #, the message count. Two stored messages give backup_
        // followed by digits and #2.usm.
        assertTrue(files[0].getName().matches("backup_\\d+#2\\.usm"));
        JSONObject json = new JSONObject(new String(Files.readAllBytes(files[0].toPath())));
        assertEquals(2, json.getJSONArray("messages").length());
        // Messages are written in stored order, so Bob's, the second, sits at index 1 under the
        // description key.
        assertEquals("yo", json.getJSONArray("messages").getJSONObject(1).getString("description"));
        // The done notification is looked up by the id 34432, and its title extra is compared.
        assertEquals(app.getString(R.string.backupDoneTitle),
                shadowOf(app.getSystemService(NotificationManager.class)).getNotification(34432).extras.getString("android.title"));
        // After the service has run, the button is enabled again and the label no longer reads
        // never.
        assertTrue(backup.isEnabled());
        assertNotEquals(" " + app.getString(R.string.str_never), last.getText().toString());
    }

    /** Grants the backup folder as the system's folder picker does, then shows the restore list. */
    private Dialog restoreDialog(BackupAndRestoreActivity screen) {
        // Installs one emulated primary volume at the external storage directory, so the primary
        // volume named in the tree URI below exists.
        shadowOf(app.getSystemService(StorageManager.class)).resetStorageVolumeList();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        screen.findViewById(R.id.button_restore).performClick();
        Dialog folderDialog = ShadowDialog.getLatestDialog();
        folderDialog.findViewById(R.id.dialog_positive).performClick();
        // The folder dialog's positive button started the picker for a result, and that intent is
        // needed to answer it.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The tree points at the Unseen Messenger folder on the primary volume, with the colon and
        // space percent-encoded.
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AUnseen%20Messenger");
        // The flags include a persistable grant, as the system picker returns.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        ShadowLooper.idleMainLooper();
        // Once the result is handled, the latest dialog is the restore list.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void restoreReplacesOrAddsTheMessagesOfThePickedBackup() throws Exception {
        TestState.store().setPremiumVersion(true);
        TestState.message("com.whatsapp", "Ann", "hi", T);
        TestState.message("org.telegram.messenger", "Bob", "yo", T + 1);
        // Snapshot of the stored rows, compared against what a clearing restore brings back.
        List<Message> before = TestState.store().getAllMessages(app);
        BackupAndRestoreActivity screen = open();
        screen.findViewById(R.id.button_backup).performClick();
        runStartedService();
        // An older, empty backup is added so the list holds two. The new backup, with the larger
        // time in its name, is expected at position 0.
        File older = new File(folder, "backup_1600000000000#0.usm");
        Files.write(older.toPath(), "{\"messages\":[]}".getBytes());
        // The store is replaced by one different message, so a clearing restore must leave none of
        // it.
        TestState.store().deleteAllMessages();
        TestState.message("com.other", "Cid", "new", T + 2);

        Dialog restore = restoreDialog(screen);
        RecyclerView list = restore.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        restore.findViewById(R.id.button_restore).performClick();
        // Pressing restore with nothing picked only shows a toast.
        assertEquals(app.getString(R.string.str_select_backup), ShadowToast.getTextOfLatestToast());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        restore.findViewById(R.id.button_restore).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.str_restore_notifications_finished), ShadowToast.getTextOfLatestToast());
        List<Message> after = TestState.store().getAllMessages(app);
        // With clearing at its default, the store matches the snapshot row for row, and Cid's
        // message is gone.
        assertEquals(before.size(), after.size());
        for (int i = 0; i < before.size(); i++) {
            assertEquals(before.get(i).getTitle(), after.get(i).getTitle());
            assertEquals(before.get(i).getMessage(), after.get(i).getMessage());
            assertEquals(before.get(i).getDateAndTime(), after.get(i).getDateAndTime());
        }

        // Second round: clearing off and the same backup picked again adds its two messages to the
        // two already stored.
        screen.findViewById(R.id.button_restore).performClick();
        ShadowLooper.idleMainLooper();
        restore = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) restore.findViewById(R.id.check_clear_all_notifications)).setChecked(false);
        ((RecyclerView) restore.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        restore.findViewById(R.id.button_restore).performClick();
        ShadowLooper.idleMainLooper();
        // 2 restored plus 2 kept gives 4.
        assertEquals(2 * before.size(), TestState.store().getMessageCount());
    }

    @Test
    public void aFailedRestoreKeepsTheMessagesAndEachRestoreDialogClearsAgain() throws Exception {
        TestState.store().setPremiumVersion(true);
        TestState.message("com.whatsapp", "Ann", "hi", T);
        folder.mkdirs();
        // The older file is not JSON, while the newer one holds one valid message for Bob.
        Files.write(new File(folder, "backup_1600000000000#1.usm").toPath(), "not a backup".getBytes());
        Files.write(new File(folder, "backup_1700000000000#1.usm").toPath(), ("{\"messages\":[{\"packageName\":\"com.whatsapp\",\"title\":\"Bob\","
                + "\"description\":\"yo\",\"messageId\":\"1\",\"timeStamp\":\"" + T + "\",\"smallIcon\":\"7\",\"status\":\"single_message\"}]}").getBytes());
        BackupAndRestoreActivity screen = open();
        Dialog restore = restoreDialog(screen);
        ((RecyclerView) restore.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        restore.findViewById(R.id.button_restore).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.str_restore_notifications_failed), ShadowToast.getTextOfLatestToast());
        // The test expects the failed parse to leave Ann's message stored, even with clearing
        // ticked.
        assertEquals("Ann", ((Message) TestState.store().getAllMessages(app).get(0)).getTitle());

        // Unticking clear and then cancelling must not carry over, so the next dialog shows the
        // box ticked again.
        screen.findViewById(R.id.button_restore).performClick();
        restore = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) restore.findViewById(R.id.check_clear_all_notifications)).setChecked(false);
        restore.findViewById(R.id.button_cancel).performClick();
        screen.findViewById(R.id.button_restore).performClick();
        ShadowLooper.idleMainLooper();
        restore = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.CheckBox) restore.findViewById(R.id.check_clear_all_notifications)).isChecked());
        ((RecyclerView) restore.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the valid file with clearing on leaves only Bob's message.
        restore.findViewById(R.id.button_restore).performClick();
        ShadowLooper.idleMainLooper();
        List<Message> after = TestState.store().getAllMessages(app);
        assertEquals(1, after.size());
        assertEquals("Bob", after.get(0).getTitle());
    }

    @Test
    public void theProgressReceiverIsTheAppsOwnAndListensOnlyWhileTheScreenIsShown() {
        TestState.store().setPremiumVersion(true);
        ActivityController<BackupAndRestoreActivity> screen = Robolectric.buildActivity(BackupAndRestoreActivity.class,
                new Intent().putExtra("sender", "settings")).setup();
        // The action the screen's progress receiver listens for.
        Intent status = new Intent("com.unseen.messenger.BACKUP_STATUS_UPDATER");
        // Every receiver registered for this action must carry RECEIVER_NOT_EXPORTED, so it takes
        // only the app's own broadcasts.
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers())
            if (registered.getIntentFilter().hasAction(status.getAction()))
                assertTrue((registered.flags & ContextCompat.RECEIVER_NOT_EXPORTED) != 0);
        assertEquals(1, shadowOf(app).getReceiversForIntent(status).size());
        // Pausing unregisters the receiver and resuming registers it again, so exactly one exists
        // only while the screen is resumed.
        screen.pause();
        assertTrue(shadowOf(app).getReceiversForIntent(status).isEmpty());
        screen.resume();
        assertEquals(1, shadowOf(app).getReceiversForIntent(status).size());
    }

    @Test
    public void theSwitchSchedulesTheDailyJobWhichBacksUpAndKeepsThirty() throws Exception {
        TestState.store().setPremiumVersion(true);
        TestState.message("com.whatsapp", "Ann", "hi", T);
        BackupAndRestoreActivity screen = open();
        SwitchCompat automatic = screen.findViewById(R.id.switch_auto_backup);
        // Clicking the row, not the switch itself, turns backup on and enqueues work tagged
        // AutomaticBackupJob.TAG.
        screen.findViewById(R.id.layout_auto_backup).performClick();
        assertTrue(automatic.isChecked());
        assertTrue(CommonUtils.isAutomaticBackupEnabled(app));
        WorkManager work = WorkManager.getInstance(app);
        assertFalse(work.getWorkInfosByTag(AutomaticBackupJob.TAG).get().get(0).getState().isFinished());
        // Unchecking the switch cancels that work.
        automatic.setChecked(false);
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosByTag(AutomaticBackupJob.TAG).get().get(0).getState());

        folder.mkdirs();
        // 31 old backups whose names and modification times both rise with i, so backup_T#1.usm is
        // the oldest.
        for (int i = 0; i < 31; i++) {
            File old = new File(folder, "backup_" + (T + i) + "#1.usm");
            Files.write(old.toPath(), "{\"messages\":[]}".getBytes());
            old.setLastModified(T + i * 1000L);
        }
        // Built by hand with Runnable::run as the executor, so the worker runs on this thread.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.singletonList(AutomaticBackupJob.TAG),
                new WorkerParameters.RuntimeExtras(), 1, 0, Runnable::run, null, null, null, null);
        // The job starts BackupService, which runStartedService then runs. That makes 31 old files
        // plus 1 new, and only 30 must remain, with the oldest gone.
        new AutomaticBackupJob(app, parameters).doWork();
        runStartedService();
        File[] files = backups();
        Arrays.sort(files);
        assertEquals(30, files.length);
        assertFalse(Arrays.asList(folder.list()).contains("backup_" + T + "#1.usm"));
    }
}
