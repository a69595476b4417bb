/*
 * A plain holder for one app's row. It is filled either through the three-argument constructor or
 * through setters after the empty one.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * One app in the home screen's list: its name, icon and how many messages it has stored.
 */
public class AppSummary {
    private String packageName;
    private String appName;
    /**
     * lastMessage and time start empty rather than null, so a row whose setters weren't called
     * shows blank text.
     */
    private String lastMessage = "";
    private String time = "";
    private Drawable icon;
    private int messageCount;

    public AppSummary() {
    }

    public AppSummary(String appName, String packageName, Drawable icon) {
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
    }

    /**
     * Several getter names differ from their fields: getPackageKey reads packageName, getSubtitle
     * reads time and getUnseenCount reads messageCount.
     */
    public String getPackageKey() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getLastMessage() { return lastMessage; }
    public void setLastMessage(String lastMessage) { this.lastMessage = lastMessage; }
    public String getSubtitle() { return time; }
    public void setTime(String time) { this.time = time; }
    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public int getUnseenCount() { return messageCount; }
    public void setMessageCount(int messageCount) { this.messageCount = messageCount; }
}
