/*
 * Writes text files through one helper. writeFile replaces a file's content and appendToFile adds
 * to its end, and both create missing folders first. getBackupFolder gives the folder the backups
 * belong in.
 */
package files;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.common.CommonUtils;
import constants.AppConstants;

/**
 * Writes the backup files, in the Backups folder of the app's folder on the primary storage.
 */
public class ResponseHandler {
    private final Context context;

    public ResponseHandler(Context context) {
        this.context = context;
    }

    public File getBackupFolder() {
        // The folder is only named here, not created; write creates it when a file inside it is
        // written.
        return new File(Environment.getExternalStorageDirectory(), AppConstants.USM_FOLDER_RELATIVE_PATH + File.separator + "Backups");
    }

    public void writeFile(String path, String content) {
        write(path, content, false);
    }

    public void appendToFile(String path, String content) {
        write(path, content, true);
    }

    private void write(String path, String content, boolean append) {
        File file = new File(path);
        // The path must name a folder: a bare file name has a null parent and throws here.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(content);
        } catch (IOException e) {
            // Failures are only logged, never thrown, so a caller can't tell a written file from a
            // missing one.
            CommonUtils.logEvent("Response Handler", "Error", "Unable to write " + file.getName() + ": " + e.getMessage());
        }
    }
}
