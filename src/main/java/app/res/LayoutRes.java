/*
 * Collects the layout ids of the generated R class as fields that screens pass to setContentView
 * or inflate; each field is a plain copy of its R.layout id.
 */
package app.res;

import com.unseen.messenger.R;

/**
 * The app's layout resources, as constants so they can be used as case labels.
 */
public final class LayoutRes {
    /**
     * AudioPlayerActivity sets this as its content view, as GetProVersionActivity,
     * TroubleshootingActivity and VideoViewerActivity do with activity_get_pro,
     * activity_troubleshooting and activity_video_viewer.
     */
    public static final int activity_audio_player = R.layout.activity_audio_player;
    public static final int activity_backup_restore = R.layout.activity_backup_restore;
    public static final int activity_contacts = R.layout.activity_contacts;
    public static final int activity_gallery = R.layout.activity_gallery;
    public static final int activity_get_pro = R.layout.activity_get_pro;
    /**
     * LanguageBinding.inflate inflates this layout and looks up its toolbar, languageList and
     * button ids, so renaming one of those ids in the layout breaks that binding.
     */
    public static final int activity_language = R.layout.activity_language;
    public static final int activity_search = R.layout.activity_search;
    public static final int activity_troubleshooting = R.layout.activity_troubleshooting;
    public static final int activity_video_viewer = R.layout.activity_video_viewer;
    public static final int app_dialog = R.layout.app_dialog;
    public static final int backup_file_item = R.layout.backup_file_item;
    public static final int bottom_sheet = R.layout.bottom_sheet;
    /**
     * The camelCase fields chosenAppItem, contactItem, filterAppItem, galleryHeaderItem,
     * galleryMediaItem and unseenPackageItem point to snake_case files, such as chosen_app_item.
     */
    public static final int chosenAppItem = R.layout.chosen_app_item;
    public static final int contactItem = R.layout.contact_item;
    public static final int contact_message_activity = R.layout.contact_message_activity;
    public static final int dialog_restore = R.layout.dialog_restore;
    public static final int dialog_search_layout = R.layout.dialog_search_layout;
    public static final int filterAppItem = R.layout.filter_app_item;
    public static final int fragment_contacts = R.layout.fragment_contacts;
    public static final int fragment_gallery = R.layout.fragment_gallery;
    public static final int fragment_language = R.layout.fragment_language;
    public static final int fragment_unseen_messages = R.layout.fragment_unseen_messages;
    public static final int galleryHeaderItem = R.layout.gallery_header_item;
    public static final int galleryMediaItem = R.layout.gallery_media_item;
    public static final int image_viewer_activity = R.layout.image_viewer_activity;
    public static final int language_item = R.layout.language_item;
    public static final int notification_access_permission_ui = R.layout.notification_access_permission_ui;
    public static final int unseenPackageItem = R.layout.unseen_package_item;
}
