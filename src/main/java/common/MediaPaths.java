package common;

import android.os.Environment;

import java.io.File;

import constants.AppConstants;

/**
 * The app's own media folder on the primary storage; the gallery reads its extras folder beside
 * the messengers' media folders.
 */
public final class MediaPaths {
    /**
     * Built once when the class loads, as "<external storage>/Unseen Messenger".
     */
    public static final String mediaRoot = Environment.getExternalStorageDirectory() + File.separator + AppConstants.USM_FOLDER_RELATIVE_PATH;
    /**
     * A folder name, not a path.
     */
    public static final String extrasFolder = "Media";

    private MediaPaths() {
    }
}
