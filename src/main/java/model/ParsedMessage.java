package model;

/**
 * The title and text read from a chat notification, and whether it came from a group.
 */
public class ParsedMessage {
    private final String title;
    private final String text;
    private final boolean group;

    /**
     * All fields are final; the group flag is fixed when the notification is read.
     */
    public ParsedMessage(String title, String text, boolean group) {
        this.title = title;
        this.text = text;
        this.group = group;
    }

    public String getTitle() { return title; }
    public String getText() { return text; }
    public boolean isGroup() { return group; }
}
