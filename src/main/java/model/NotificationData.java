/*
 * Carries, as final values fixed by the one constructor, everything needed to post one
 * notification: channel, tap intent, heading, collapsed and expanded texts, small icon,
 * auto-cancel flag, a time value and an id. The getters hand each value back unchanged to whatever
 * code builds and posts the notification.
 */
package model;

import android.content.Context;
import android.content.Intent;

/**
 * A notification the app posts: its channel, what a tap opens, the collapsed and expanded texts.
 */
public class NotificationData {
    private final String channel;
    /**
     * Held as a plain Intent; any wrapping it needs before posting happens where the notification
     * is built.
     */
    private final Intent intent;
    private final String heading;
    private final String title;
    private final String text;
    private final String bigTitle;
    private final String bigText;
    private final int smallIcon;
    private final boolean autoCancel;
    private final long when;
    /**
     * The id is stored as given, and reposting with the same value would address the same
     * notification slot.
     */
    private final int id;

    public NotificationData(String channel, Context context, Intent intent, String heading, String title, String text,
                            String bigTitle, String bigText, int smallIcon, boolean autoCancel, long when, int id) {
        this.channel = channel;
        this.intent = intent;
        this.heading = heading;
        this.title = title;
        this.text = text;
        this.bigTitle = bigTitle;
        this.bigText = bigText;
        this.smallIcon = smallIcon;
        this.autoCancel = autoCancel;
        this.when = when;
        this.id = id;
    }

    public String getChannel() { return channel; }
    public Intent getIntent() { return intent; }
    public String getHeading() { return heading; }
    public String getTitle() { return title; }
    public String getText() { return text; }
    public String getBigTitle() { return bigTitle; }
    public String getBigText() { return bigText; }
    public int getSmallIcon() { return smallIcon; }
    public boolean isAutoCancel() { return autoCancel; }
    public long getWhen() { return when; }
    public int getId() { return id; }
}
