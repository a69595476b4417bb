package app.listeners;

/**
 * Told which media file was tapped, with the gallery type.
 */
public interface GalleryCallback {
    /**
     * Both the tapped file's path and the gallery type arrive as plain strings.
     */
    void onMediaSelected(String path, String type);
}
