package app.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Lets a toolbar's title and subtitle scroll when they are too long to show whole.
 */
public final class ToolbarUtils {
    private ToolbarUtils() {
    }

    /**
     * Only TextViews the toolbar already holds are changed, so call this after the title and
     * subtitle are set.
     */
    public static void enableMarquee(MaterialToolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView text = (TextView) child;
                text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // -1 repeats the marquee forever.
                text.setMarqueeRepeatLimit(-1);
                // A marquee scrolls only while its view is selected.
                text.setSelected(true);
            }
        }
    }
}
