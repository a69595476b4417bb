package app.res;

import com.unseen.messenger.R;

/**
 * The app's color resources, as constants so they can be used as case labels.
 */
public final class ColorRes {
    /**
     * Each alias takes the id of the R.color field with the same name, so renaming a resource
     * means changing its alias too.
     */
    public static final int button_text = R.color.button_text;
    public static final int dialog_positive_button = R.color.dialog_positive_button;
    public static final int dialog_text = R.color.dialog_text;
    public static final int fileCellBackground = R.color.fileCellBackground;
    public static final int itemBackground = R.color.itemBackground;
    public static final int secondaryBackground = R.color.secondaryBackground;
}
