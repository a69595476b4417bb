/*
 * Holds one app for the choosing and filter lists; only selected can change after construction.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * An app that can be chosen or filtered on, with whether it is chosen and whether it is installed.
 */
public class AppInfo {
    private final String name;
    private final String packageName;
    private final Drawable icon;
    private boolean selected;
    /**
     * Set once, so it keeps the installed state from when this object was built.
     */
    private final boolean installed;

    public AppInfo(String name, String packageName, Drawable icon, boolean selected, boolean installed) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.selected = selected;
        this.installed = installed;
    }

    public String getName() { return name; }
    /**
     * Returns the same name as getName.
     */
    public String getAppName() { return name; }
    public String getPackageName() { return packageName; }
    public Drawable getIcon() { return icon; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    /**
     * Writes the same field as setSelected, so either one changes what isSelected returns.
     */
    public void setChecked(boolean checked) { this.selected = checked; }
    public boolean isInstalled() { return installed; }
}
