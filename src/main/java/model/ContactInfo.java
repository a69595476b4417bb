package model;

/**
 * One conversation: the messages of one title in one app, with their count and the latest one.
 */
public class ContactInfo {
    private String title;
    /**
     * The count is kept as text, for example "3".
     */
    private String count;
    private String packageName;
    private String dateAndTime;
    private String message;
    private String status;
    private String appName;

    /**
     * Leaves every field null; the setters fill them, but appName stays null because it has no
     * setter.
     */
    public ContactInfo() {
    }

    /**
     * Only this constructor sets appName.
     */
    public ContactInfo(String title, String count, String packageName, String dateAndTime, String message, String status, String appName) {
        this.title = title;
        this.count = count;
        this.packageName = packageName;
        this.dateAndTime = dateAndTime;
        this.message = message;
        this.status = status;
        this.appName = appName;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCount() { return count; }
    /**
     * Returns the same count as getCount.
     */
    public String getMessageCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    /** The latest message's time: epoch milliseconds from the store, a formatted time in the lists. */
    public String getTimestamp() { return dateAndTime; }
    public void setDateAndTime(String dateAndTime) { this.dateAndTime = dateAndTime; }
    /** The latest message. */
    public String getLastMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    /** "single_message" for a single contact, anything else for a group. */
    public String getType() { return status; }
    /**
     * Status holds the conversation type read by getType.
     */
    public void setStatus(String status) { this.status = status; }
    /**
     * No setter; null unless set through the full constructor.
     */
    public String getAppName() { return appName; }
}
