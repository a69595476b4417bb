/*
 * Gives each drawable of the generated R class a field in one place; every field is a plain copy
 * of its R.drawable id, so it holds the same value as the resource it names.
 */
package app.res;

import com.unseen.messenger.R;

/**
 * The app's drawable resources, as constants so they can be used as case labels.
 */
public final class DrawableRes {
    /**
     * Fields named in camelCase point to snake_case files: audioIcon to audio_icon, and likewise
     * documentIcon, multiContactIcon, notificationIcon and singleContactIcon. Search by the file
     * name to find the image.
     */
    public static final int audioIcon = R.drawable.audio_icon;
    public static final int clear_chat_icon = R.drawable.clear_chat_icon;
    public static final int documentIcon = R.drawable.document_icon;
    public static final int ic_baseline_folder_open_24 = R.drawable.ic_baseline_folder_open_24;
    public static final int ic_baseline_workspace_premium_24 = R.drawable.ic_baseline_workspace_premium_24;
    public static final int ic_delete = R.drawable.ic_delete;
    /**
     * The ic_empty_ drawables come one per media kind, named in their suffix.
     */
    public static final int ic_empty_audios = R.drawable.ic_empty_audios;
    public static final int ic_empty_documents = R.drawable.ic_empty_documents;
    public static final int ic_empty_gifs = R.drawable.ic_empty_gifs;
    public static final int ic_empty_images = R.drawable.ic_empty_images;
    public static final int ic_empty_videos = R.drawable.ic_empty_videos;
    public static final int ic_launcher_foreground = R.drawable.ic_launcher_foreground;
    public static final int ic_not_access = R.drawable.ic_not_access;
    public static final int ic_not_interested_black_24dp = R.drawable.ic_not_interested_black_24dp;
    public static final int ic_notification = R.drawable.ic_notification;
    public static final int ic_removed_message = R.drawable.ic_removed_message;
    public static final int multiContactIcon = R.drawable.multi_contact_icon;
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int singleContactIcon = R.drawable.single_contact_icon;
}
