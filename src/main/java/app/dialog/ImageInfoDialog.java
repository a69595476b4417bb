/*
 * Reads the image's dimensions from its header with inJustDecodeBounds, so no pixels are loaded,
 * and shows the details in an AlertDialog with a single close button.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.format.Formatter;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import app.common.CommonUtils;
import app.res.StringRes;

/**
 * Shows an image file's name, folder, size, pixel dimensions and date.
 */
public final class ImageInfoDialog {
    private ImageInfoDialog() {
    }

    public static void show(Activity activity, Context context, String path) {
        File file = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // If the file is missing or not a decodable image, the decode fails and outWidth and
        // outHeight are set to -1, so the line reads "-1 x -1".
        BitmapFactory.decodeFile(path, bounds);
        // For a missing file, length and lastModified return 0, giving a zero size and the epoch
        // as its date.
        String info = file.getName() + "\n" + file.getParent() + "\n"
                + Formatter.formatShortFileSize(context, file.length()) + "\n"
                + bounds.outWidth + " x " + bounds.outHeight + "\n"
                + CommonUtils.formatDate(file.lastModified(), "dd MMM yyyy hh:mm a");
        new AlertDialog.Builder(activity)
                .setTitle(context.getString(StringRes.image_info_title))
                .setMessage(info)
                .setPositiveButton(context.getString(StringRes.close), null)
                .show();
    }
}
