package model;

import android.graphics.drawable.Drawable;

/**
 * One tile of the settings grid; its type says what a tap opens.
 */
public class Row {
    private final int type;
    private final String title;
    private final String subtitle;
    private final Drawable icon;

    public Row(int type, String title, String subtitle, Drawable icon) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    public int getType() { return type; }
    /**
     * getId returns the type, so two tiles of the same type share an id.
     */
    public int getId() { return type; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public Drawable getIcon() { return icon; }
}
