package n2;

/**
 * Told which backup file was picked for restoring.
 */
public interface BackupFileListener {
    /**
     * Called with the file's path each time its row is clicked.
     */
    void onBackupPathSelected(String path);
}
