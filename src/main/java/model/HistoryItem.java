/*
 * Holds one history row as an id, the keyword and its date text. getLabel returns the keyword, and
 * getTime and getTimestamp both return the same date string.
 */
package model;

/**
 * A searched keyword kept in the search history.
 */
public class HistoryItem {
    private int id;
    private String keyword;
    private String dateAndTime;

    /**
     * The empty constructor leaves id at zero and both texts null until the setters fill them.
     */
    public HistoryItem() {
    }

    public HistoryItem(int id, String keyword, String dateAndTime) {
        this.id = id;
        this.keyword = keyword;
        this.dateAndTime = dateAndTime;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getKeyword() { return keyword; }
    public String getLabel() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public String getTime() { return dateAndTime; }
    public String getTimestamp() { return dateAndTime; }
    public void setDateAndTime(String dateAndTime) { this.dateAndTime = dateAndTime; }
}
