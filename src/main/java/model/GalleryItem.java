package model;

/**
 * A media file in the gallery, or the header of one day.
 */
public class GalleryItem {
    private final String path;
    private final long timestamp;
    private String time;
    private final boolean header;
    private final String headerTitle;

    /**
     * The size text is not shown by the gallery, which passes it empty.
     */
    public GalleryItem(String path, long timestamp, String time, String size, boolean header, String headerTitle) {
        this.path = path;
        this.timestamp = timestamp;
        this.time = time;
        this.header = header;
        this.headerTitle = headerTitle;
    }

    public String getPath() { return path; }
    public long getTimestamp() { return timestamp; }
    /**
     * The caption is the time text, the one field setTime can change after construction; path,
     * timestamp and header stay fixed.
     */
    public String getCaption() { return time; }
    public void setTime(String time) { this.time = time; }
    public boolean isHeader() { return header; }
    public String getHeaderTitle() { return headerTitle; }
}
