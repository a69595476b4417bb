/*
 * Shows one media category (images, GIFs, audio, videos or documents) as a three-column grid of
 * files gathered from several storage folders, and opens the tapped file in a matching viewer. The
 * category comes from the fragment arguments and picks the folder names, the viewer and the
 * empty-state art. A background LoadMediaTask scans the folders and streams each file into the
 * grid as it is found. When the scan ends, the task replaces the list and adapter with a sorted
 * copy split by date headers. A removal flagged by another screen is applied in onResume.
 */
package app.gallery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.GalleryAdapter;

import applogic.code.ui.AudioPlayerActivity;
import applogic.code.ui.GalleryActivity;
import applogic.code.ui.ImageViewerActivity;
import applogic.code.ui.VideoViewerActivity;

import app.listeners.GalleryCallback;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.common.CommonUtils;
import common.MediaPaths;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import logging.AppLogger;

import model.GalleryItem;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

/**
 * Implements GalleryCallback so the adapter can report taps back through onMediaSelected.
 */
public class GalleryFragment extends Fragment implements GalleryCallback {
    /**
     * Static, so the flag is shared by every instance; onResume reads it and clears it after
     * removing the item at pendingRemovePosition.
     */
    public static boolean pendingRemove;
    public static int pendingRemovePosition;
    Context context;
    Activity activity;
    /**
     * Passed as the first argument of every CommonUtils.logEvent call in this class.
     */
    String screenName = "All Gallery Types Fragment";
    private AppCompatImageView emptyImage;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private ShimmerFrameLayout shimmerLayout;
    private GalleryAdapter adapter;
    /**
     * Only the most recently started task is kept here, and it is the one stopLoading can cancel.
     */
    private LoadMediaTask task;
    /**
     * Starts as the list the first adapter shows while items stream in; onPostExecute swaps it for
     * the sorted list with headers.
     */
    private ArrayList<GalleryItem> list;
    /**
     * Built in onProgressUpdate and shown as the activity subtitle once loading ends; it stays
     * empty if no file was found.
     */
    private String title = "";
    /**
     * Files counted across all scanned folders, not counting .nomedia and subfolders; it is reset
     * to zero in onPreExecute.
     */
    private int totalCount = 0;

    /**
     * Stop the already running {@link #task}
     */
    private void stopLoading() {
        // A finished task needs no cancel; cancel(true) also interrupts the worker thread, and the
        // scan loops check isCancelled to stop early.
        if (task != null && (task.getStatus().equals(AsyncTask.Status.PENDING) || task.getStatus().equals(AsyncTask.Status.RUNNING))) {
            task.cancel(true);
        }
    }

    /**
     * Start a new {@link #task} to load the gallery media in the background
     */
    private void startLoading() {
        // Runs on the thread pool executor rather than the default serial one, so this scan does
        // not wait behind other AsyncTasks.
        task = new LoadMediaTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    String fragmentType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(LayoutRes.fragment_gallery, container, false);
    }

    /**
     * Unknown types fall back to the images folder, without the debug log the other two resolvers
     * write.
     */
    private String resolveHiddenFolderName() {
        switch (fragmentType) {
            case "gallery_fragment_type_images":
                return ".Images";
            case "gallery_fragment_type_gifs":
                return ".Animated Gifs";
            case "gallery_fragment_type_audios":
                return ".Audio";
            case "gallery_fragment_type_videos":
                return ".Video";
            case "gallery_fragment_type_documents":
                return ".Documents";
        }
        return ".Images";
    }

    /**
     * Same category mapping as the other resolvers, naming the business app's media folder; an
     * unknown type is logged and treated as images.
     */
    private String resolveBusinessFolderName() {
        switch (fragmentType) {
            case "gallery_fragment_type_images":
                return "WhatsApp Business Images";
            case "gallery_fragment_type_gifs":
                return "WhatsApp Business Animated Gifs";
            case "gallery_fragment_type_audios":
                return "WhatsApp Business Audio";
            case "gallery_fragment_type_videos":
                return "WhatsApp Business Video";
            case "gallery_fragment_type_documents":
                return "WhatsApp Business Documents";
            default:
                AppLogger.debug("Invalid Fragment type: %s", fragmentType);
                break;
        }
        return "WhatsApp Business Images";
    }

    /**
     * Like resolveBusinessFolderName but for the standard app's media folder; the scan builds both
     * the current and the older storage layout from this name.
     */
    private String resolveWhatsAppFolderName() {
        switch (fragmentType) {
            case "gallery_fragment_type_images":
                return "WhatsApp Images";
            case "gallery_fragment_type_gifs":
                return "WhatsApp Animated Gifs";
            case "gallery_fragment_type_audios":
                return "WhatsApp Audio";
            case "gallery_fragment_type_videos":
                return "WhatsApp Video";
            case "gallery_fragment_type_documents":
                return "WhatsApp Documents";
            default:
                AppLogger.debug("Invalid Fragment type: %s", fragmentType);
                break;
        }
        return "WhatsApp Images";
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * Remove the recently deleted item
         */
        if (pendingRemove) {
            // The item must be removed before the header check, so that pendingRemovePosition then
            // points at the row that followed it.
            adapter.items.remove(pendingRemovePosition);
            adapter.notifyItemRemoved(pendingRemovePosition);
            // A date header left with no file under it goes too.
            int headerPosition = pendingRemovePosition - 1;
            // Example: items [H, a, H, b] with b at 3 removed give [H, a, H]; position 2 is a
            // header and 3 equals the size, so that header is removed too. If another header
            // follows instead, the header also has no files left.
            if (adapter.items.get(headerPosition).isHeader() && (pendingRemovePosition == adapter.items.size() || adapter.items.get(pendingRemovePosition).isHeader())) {
                adapter.items.remove(headerPosition);
                adapter.notifyItemRemoved(headerPosition);
            }
            if (adapter.items.isEmpty())
                displayEmpty();
            // Cleared last, so the removal runs once per flag.
            pendingRemove = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the task's callbacks from touching views and a context that are
        // going away; a cancelled AsyncTask skips onPostExecute.
        stopLoading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        context = getContext();
        activity = getActivity();
        // Must be set before startLoading, since the task reads fragmentType to build folder paths
        // and compare categories.
        fragmentType = getArguments().getString("gallery_fragment_type");

        emptyLayout = view.findViewById(IdRes.empty_layout);
        emptyImage = view.findViewById(IdRes.empty_image);
        emptyText = view.findViewById(IdRes.empty_text);
        shimmerLayout = view.findViewById(IdRes.shimmer_layout);

        // The list and adapter must exist before the task starts, because onProgressUpdate appends
        // to list and notifies adapter.
        setupRecyclerView(view);
        startLoading();
    }

    private void displayList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    // Date headers span the whole row, media items take one cell
    GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        // Reads the adapter field at call time, so after onPostExecute swaps adapters it sees the
        // new list of headers and items.
        @Override
        public int getSpanSize(int position) {
            // Three matches the span count of the GridLayoutManager, so a header fills a full row.
            if (adapter.items.get(position).isHeader())
                return 3;
            else
                return 1;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMediaSelected(String media_path, String fragmentType) {
        // Uses the fragmentType argument, not the field. Videos and GIFs share
        // VideoViewerActivity, and the sender extra tells the two apart.
        switch (fragmentType) {
            case "gallery_fragment_type_images":
                launchViewer(media_path, new Intent(activity, ImageViewerActivity.class));
                CommonUtils.logEvent(screenName, "Click", "Image Viewer");
                break;
            case "gallery_fragment_type_videos":
                launchViewer(media_path, new Intent(activity, VideoViewerActivity.class).putExtra("sender", "gallery_fragment_type_videos"));
                CommonUtils.logEvent(screenName, "Click", "Video Viewer");
                break;
            case "gallery_fragment_type_audios":
                launchViewer(media_path, new Intent(activity, AudioPlayerActivity.class));
                CommonUtils.logEvent(screenName, "Click", "Audio Player");
                break;
            case "gallery_fragment_type_gifs":
                launchViewer(media_path, new Intent(activity, VideoViewerActivity.class).putExtra("sender", "gallery_fragment_type_gifs"));
                CommonUtils.logEvent(screenName, "Click", "GIFs Viewer");
                break;
            case "gallery_fragment_type_documents":
                openDocument(new File(media_path));
                CommonUtils.logEvent(screenName, "Click", "Document Viewer");
                break;
            default:
                // An unrecognised type still opens the image viewer, but is logged as an error.
                launchViewer(media_path, new Intent(activity, ImageViewerActivity.class));
                CommonUtils.logEvent(screenName, "Error", "Unable to detect correct fragment type  - " + fragmentType);
        }
    }

    private void openDocument(File file) {
        try {
            // A URI is built for every file, though only the branches that fire the ACTION_VIEW
            // intent use it.
            Uri fileUri = CommonUtils.getFileUri(context, file.getAbsolutePath());

            final Intent intent = new Intent(Intent.ACTION_VIEW);

            // Checks use contains on the whole path and run in order, so the first match wins:
            // "a.docx" hits the Word branch because it contains ".doc", and "clip.mpeg" reaches
            // the video branch through ".mpeg".
            if (file.toString().contains(".doc") || file.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(fileUri, "application/msword");
                CommonUtils.logEvent(screenName, "Document", "Word");
            } else if (file.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(fileUri, "application/pdf");
                CommonUtils.logEvent(screenName, "Document", "PDF");
            } else if (file.toString().contains(".ppt") || file.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(fileUri, "application/vnd.ms-powerpoint");
                CommonUtils.logEvent(screenName, "Document", "PPT");
            } else if (file.toString().contains(".xls") || file.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(fileUri, "application/vnd.ms-excel");
                CommonUtils.logEvent(screenName, "Document", "Excel");
            } else if (file.toString().contains(".zip") || file.toString().contains(".rar")) {
                // Zip or RAR archive
                intent.setDataAndType(fileUri, "application/zip");
                CommonUtils.logEvent(screenName, "Document", "Zip");
            } else if (file.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(fileUri, "application/rtf");
                CommonUtils.logEvent(screenName, "Document", "RTF");
            } else if (file.toString().contains(".wav") || file.toString().contains(".mp3")) {
                // Audio file
                launchViewer(file.getAbsolutePath(), new Intent(activity, AudioPlayerActivity.class));
                CommonUtils.logEvent(screenName, "Document", "Audio");
                // Media files open in the app's own viewers and return here, skipping the
                // ACTION_VIEW flags and startActivity below.
                return;
            } else if (file.toString().contains(".jpg") || file.toString().contains(".jpeg") || file.toString().contains(".png")) {
                // Image file
                launchViewer(file.getAbsolutePath(), new Intent(activity, ImageViewerActivity.class));
                CommonUtils.logEvent(screenName, "Document", "Image");
                return;
            } else if (file.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(fileUri, "text/plain");
            } else if (file.toString().contains(".3gp") || file.toString().contains(".mpg") ||
                    file.toString().contains(".mpeg") || file.toString().contains(".mpe") || file.toString().contains(".mp4") || file.toString().contains(".avi")) {
                // Video files
                launchViewer(file.getAbsolutePath(), new Intent(activity, VideoViewerActivity.class).putExtra("sender", "gallery_fragment_type_videos"));
                CommonUtils.logEvent(screenName, "Document", "Video");
                return;
            } else if (file.toString().contains(".gif")) {
                // GIF file
                launchViewer(file.getAbsolutePath(), new Intent(activity, VideoViewerActivity.class).putExtra("sender", "gallery_fragment_type_gifs"));
                return;
            } else {
                // Unmatched extensions use a wildcard type, so the system chooser may offer any
                // app that views files.
                intent.setDataAndType(fileUri, "*/*");
                CommonUtils.logEvent(screenName, "Document", "Unknown");
            }
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read fileUri even though it is
            // not the file's owner.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The in-app viewer launches sit inside the same try, so a failure there also ends up
            // on this toast.
            Toast.makeText(context, context.getResources().getString(StringRes.no_app_to_open), Toast.LENGTH_LONG).show();
            CommonUtils.logEvent(screenName, "Error", "No App Available to Open");
        }
    }

    private void launchViewer(String path, Intent intent) {
        // Each viewer activity gets the file under the same gallery_media_path extra.
        intent.putExtra("gallery_media_path", path);
        startActivity(intent);
    }

    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(IdRes.recycler_view);
        list = new ArrayList<>();
        adapter = new GalleryAdapter(context, list, fragmentType, this);
        // No span lookup is set yet; during loading the list holds only media items, which each
        // take one cell anyway.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Setting the animator to null turns off the default animations, so the per-item inserts
        // and removals appear at once.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called both when a finished scan finds nothing and when onResume removes the last row.
     */
    private void displayEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        switch (fragmentType) {
            case "gallery_fragment_type_images":
                emptyImage.setImageDrawable(context.getResources().getDrawable(DrawableRes.ic_empty_images));
                emptyText.setText(context.getResources().getString(StringRes.no_images_found));
                CommonUtils.logEvent(screenName, "Empty", "Images");
                break;
            case "gallery_fragment_type_videos":
                emptyImage.setImageDrawable(context.getResources().getDrawable(DrawableRes.ic_empty_videos));
                emptyText.setText(context.getResources().getString(StringRes.no_videos_found));
                CommonUtils.logEvent(screenName, "Empty", "Videos");
                break;
            case "gallery_fragment_type_audios":
                emptyImage.setImageDrawable(context.getResources().getDrawable(DrawableRes.ic_empty_audios));
                emptyText.setText(context.getResources().getString(StringRes.no_audios_found));
                CommonUtils.logEvent(screenName, "Empty", "Audios");
                break;
            case "gallery_fragment_type_gifs":
                emptyImage.setImageDrawable(context.getResources().getDrawable(DrawableRes.ic_empty_gifs));
                emptyText.setText(context.getResources().getString(StringRes.no_gifs_found));
                CommonUtils.logEvent(screenName, "Empty", "GIFs");
                break;
            case "gallery_fragment_type_documents":
                emptyImage.setImageDrawable(context.getResources().getDrawable(DrawableRes.ic_empty_documents));
                emptyText.setText(context.getResources().getString(StringRes.no_documents_found));
                CommonUtils.logEvent(screenName, "Empty", "Documents");
                break;
            default:
                emptyImage.setImageDrawable(context.getResources().getDrawable(DrawableRes.ic_empty_images));
                emptyText.setText(context.getResources().getString(StringRes.no_images_found));
                CommonUtils.logEvent(screenName, "Error", "Unable to detect correct type to show empty layout - " + fragmentType);
        }
    }


    /**
     * Loads the media files of the gallery folders in the background
     */
    private class LoadMediaTask extends AsyncTask<Void, GalleryItem, ArrayList<GalleryItem>> {

        /**
         * Weak, so the pending task does not keep the fragment alive through this field;
         * onPostExecute hands the referent to the new adapter.
         */
        private final WeakReference<GalleryCallback> listenerRef;
        /**
         * The files found so far. The adapter's list gets each one on the main thread, in
         * onProgressUpdate.
         */
        private final ArrayList<GalleryItem> found = new ArrayList<>();

        /**
         * The fragment passes itself, so the new adapter's tap callbacks reach onMediaSelected.
         */
        LoadMediaTask(GalleryCallback listener) {
            listenerRef = new WeakReference<>(listener);
        }

        /**
         * Orders the items newest first by comparing their timestamps as strings
         */
        private static int compareByDate(GalleryItem item1, GalleryItem item2) {
            // Arguments are swapped to give descending order, and the comparison is on decimal
            // strings, not numbers.
            return String.valueOf(item2.getTimestamp()).compareTo(String.valueOf(item1.getTimestamp()));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before any scan, so counts from an earlier load do not add
            // up.
            totalCount = 0;
        }

        private ArrayList<GalleryItem> scanDirectory(File extrasDir) {
            // Absent folders and failed listings (listFiles returns null) add nothing and publish
            // nothing.
            if (extrasDir.exists()) {
                File[] fileArray = extrasDir.listFiles();
                if (fileArray != null) {
                    // The whole listing is counted first and skipped entries are taken off one by
                    // one: 10 entries with one .nomedia and two subfolders leave 7.
                    totalCount += fileArray.length;
                    for (File file : fileArray) {
                        if (file.getName().equals(".nomedia") || file.isDirectory()) {
                            totalCount--;
                        } else {
                            GalleryItem item = new GalleryItem(file.getPath(), file.lastModified(), CommonUtils.formatDate(file.lastModified(), "dd MMM yy"), "", false, "");
                            found.add(item);
                            // The item itself is handed to the main thread, which appends it to
                            // the list the adapter shows.
                            publishProgress(item);
                        }
                        // Checked after each file so a cancel stops the listing partway; any items
                        // already published stay in the list.
                        if (isCancelled())
                            break;
                    }
                }
            }
            // Files are added to the task's list. The return value is not used by callers.
            return found;
        }

        @Override
        protected ArrayList<GalleryItem> doInBackground(Void... r) {
            // The app's own hidden extras folder and the two apps' media folders under
            // Android/media are scanned; scan order does not matter because everything is sorted
            // afterwards.
            File extrasDir = new File(MediaPaths.mediaRoot + File.separator + MediaPaths.extrasFolder + File.separator + resolveHiddenFolderName() + File.separator);
            File whatsAppDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Android" + File.separator + "media" + File.separator + "com.whatsapp" + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + resolveWhatsAppFolderName() + File.separator);
            File businessDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Android" + File.separator + "media" + File.separator + "com.whatsapp.w4b" + File.separator + "WhatsApp Business" + File.separator + "Media" + File.separator + resolveBusinessFolderName() + File.separator);

            // The older layout directly under external storage root is scanned too, for both apps.
            File extrasDirOld = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/WhatsApp/Media/" + resolveWhatsAppFolderName() + File.separator);
            File businessDirOld = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/WhatsApp Business/Media/" + resolveBusinessFolderName() + File.separator);

            scanDirectory(extrasDir);
            scanDirectory(whatsAppDir);
            scanDirectory(businessDir);
            scanDirectory(extrasDirOld);
            scanDirectory(businessDirOld);
            // Voice notes sit in their own folders, so audio also scans the extras voice-note
            // folder and both apps' voice-note folders in the newer and older layouts.
            if (fragmentType.equals("gallery_fragment_type_audios")) {
                // Voice notes
                File extrasDir1 = new File(MediaPaths.mediaRoot + File.separator + MediaPaths.extrasFolder + File.separator + ".Voice Notes" + File.separator);
                File waDir1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/WhatsApp/Media/WhatsApp Voice Notes" + File.separator);
                File waDir2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/WhatsApp Business/Media/WhatsApp Business Voice Notes" + File.separator);
                File waDir3 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "media" + File.separator + "com.whatsapp" + File.separator + "/WhatsApp/Media/" + File.separator + "WhatsApp Voice Notes" + File.separator);
                File waDir4 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "media" + File.separator + "com.whatsapp.w4b" + File.separator + "/WhatsApp Business/Media/" + File.separator + "WhatsApp Business Voice Notes" + File.separator);

                scanDirectory(extrasDir1);
                scanDirectory(waDir3);
                scanDirectory(waDir4);

                scanDirectory(waDir1);
                scanDirectory(waDir2);
            }

            // Sorting found only affects the final list; items streamed during loading kept
            // directory listing order.
            Collections.sort(found, (item1, item2) -> compareByDate(item1, item2));

            ArrayList<GalleryItem> newList = new ArrayList<>();
            // This seed never equals a formatted date, so the first item always gets a header.
            String lastDate = "current";
            for (int i = 0, size = found.size(); i < size; i++) {
                if (isCancelled())
                    break;
                GalleryItem item = found.get(i);

                long timeStamp = item.getTimestamp();
                String currentDate = CommonUtils.formatDate(timeStamp, "EEE, d MMM yyyy");
                // Example: three items from Mon 3 Jun, Mon 3 Jun and Sun 2 Jun give [header 3 Jun,
                // item, item, header 2 Jun, item].
                if (!lastDate.equals(currentDate)) {
                    // Date header before the first item of each day
                    GalleryItem header = new GalleryItem("", 0, "", "", true, currentDate);
                    newList.add(header);
                }
                // The item's time string is set to the clock time, shown once the date header
                // carries the day.
                item.setTime(CommonUtils.formatDate(timeStamp, "hh:mm aaa"));
                newList.add(item);
                lastDate = currentDate;
            }
            return newList;
        }

        @Override
        protected void onProgressUpdate(GalleryItem... progress) {
            super.onProgressUpdate(progress);
            // Runs on the main thread, so list and adapter can be changed here without locking.
            list.add(progress[0]);

            // The running title uses the singular word for one file, otherwise the overall
            // totalCount rather than how many are loaded so far.
            if (list.size() == 1)
                title = 1 + " " + context.getResources().getString(StringRes.file);
            else
                title = totalCount + " " + context.getResources().getString(StringRes.files);

            ((GalleryActivity) activity).updateSubtitle(list.size() + " / " + totalCount + " " + context.getResources().getString(StringRes.files));
            // The row just added is the last one.
            adapter.notifyItemInserted(list.size() - 1);
        }

        @Override
        protected void onPostExecute(ArrayList<GalleryItem> newList) {
            super.onPostExecute(newList);

            ((GalleryActivity) activity).onPageChanged((newList.size()));

            // newList counts headers as well, so it is empty only when no file was found.
            if (newList.isEmpty())
                displayEmpty();
            else
                displayList();

            // The old adapter is dropped rather than updated, since newList adds header rows and a
            // different order.
            list = newList;
            adapter = new GalleryAdapter(context, list, fragmentType, listenerRef.get());
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            // The lookup is attached only now, because only the final list contains full-width
            // date headers.
            layoutManager.setSpanSizeLookup(spanSizeLookup);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            ((GalleryActivity) activity).updateSubtitle(title);
        }

    }
}
