package app.res;

import com.unseen.messenger.R;

/**
 * The app's menu resources, as constants so they can be used as case labels.
 */
public final class MenuRes {
    /**
     * Each alias takes the id of the R.menu field with the same name.
     */
    public static final int img_viewer_activity = R.menu.img_viewer_activity;
    public static final int menu_contacts = R.menu.menu_contacts;
    public static final int msg_activity = R.menu.msg_activity;
}
