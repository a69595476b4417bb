package model;

/**
 * One stored message: a row of the unseenmessenger table, and the same row as the message list
 * shows it (relative time, grouping with the previous row, sender line).
 */
public class Message {
    private int id;
    private String packageName;
    private String title;
    private String message;
    private String messageId;
    private String dateAndTime;
    private String icon;
    private String status;
    private String time;
    private boolean continuation;
    private boolean hasSender;
    private long timestamp;
    private boolean selected;

    public Message() {
    }

    /**
     * A message read from a notification, before it has a row id.
     */
    public Message(String packageName, String icon, String title, String message, String dateAndTime, String messageId, String status) {
        // The id stays zero, and the list fields (relative time, grouping, sender line, numeric
        // timestamp) stay unset.
        this.packageName = packageName;
        this.icon = icon;
        this.title = title;
        this.message = message;
        this.dateAndTime = dateAndTime;
        this.messageId = messageId;
        this.status = status;
    }

    /**
     * A stored message as the list shows it. The text and the body are the same stored message;
     * the list reads it as text and the action sheet as body.
     */
    public Message(int id, String packageName, String title, String text, String body, String time, String dateAndTime,
                   String status, boolean continuation, boolean hasSender, long timestamp) {
        // Only body is kept, so getMessage, getBody, getText and getDescription all return it;
        // icon and messageId stay null here.
        this.id = id;
        this.packageName = packageName;
        this.title = title;
        this.message = body;
        this.time = time;
        this.dateAndTime = dateAndTime;
        this.status = status;
        this.continuation = continuation;
        this.hasSender = hasSender;
        this.timestamp = timestamp;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    /** The row id, under which the notification's intent is kept. */
    public int getNotificationId() { return id; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /** The conversation title, which for a single contact is the sender. */
    public String getSender() { return title; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getBody() { return message; }
    public String getText() { return message; }
    public String getDescription() { return message; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    /** Milliseconds since the epoch, as text. */
    public String getDateAndTime() { return dateAndTime; }
    public void setDateAndTime(String dateAndTime) { this.dateAndTime = dateAndTime; }
    /**
     * getTimestampString, getTimeStamp and getDate all return the same dateAndTime text, not the
     * numeric timestamp.
     */
    public String getTimestampString() { return dateAndTime; }
    public String getTimeStamp() { return dateAndTime; }
    public String getDate() { return dateAndTime; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    /**
     * Returns the same icon text as getIcon.
     */
    public String getSmallIcon() { return icon; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    /** The relative time shown on the bubble. */
    public String getTime() { return time; }
    public boolean isContinuation() { return continuation; }
    public boolean hasSender() { return hasSender; }
    /**
     * Set only by the list constructor; a message built from a notification or through the setters
     * reads zero.
     */
    public long getTimestamp() { return timestamp; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
