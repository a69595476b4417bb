package n2;

/**
 * A backup file offered for restoring: its size in bytes, the date shown and its path, whose name
 * holds the time it was written.
 */
public class BackupFileModel {
    private final String size;
    private final String date;
    private final String path;

    /**
     * The size must be a decimal count of bytes; the adapter parses it with Long.parseLong.
     */
    public BackupFileModel(String lastModified, String size, String date, String path) {
        this.size = size;
        this.date = date;
        this.path = path;
    }

    public String getSize() { return size; }
    public String getDate() { return date; }
    public String getPath() { return path; }
}
