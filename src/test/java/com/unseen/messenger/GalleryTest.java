package com.unseen.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;
import app.ui.adapters.GalleryAdapter;
import applogic.code.ui.AudioPlayerActivity;
import applogic.code.ui.GalleryActivity;
import applogic.code.ui.ImageViewerActivity;
import applogic.code.ui.VideoViewerActivity;
import common.MediaPaths;
import model.GalleryItem;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private static final long T = 1_700_000_000_000L;
    private Application app;

    @Before
    public void setUp() {
        app = TestState.reset();
        delete(new File(MediaPaths.mediaRoot));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                delete(child);
        file.delete();
    }

    private static File file(String folder, String name, long time) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        file.setLastModified(time);
        return file;
    }

    private static String own(String folder) {
        return MediaPaths.mediaRoot + File.separator + MediaPaths.extrasFolder + File.separator + folder;
    }

    private static String whatsApp(String folder) {
        return Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/" + folder;
    }

    /** Answers the permission request the way the user does, through Dexter's screen. */
    private void answerPermissions(Activity gallery, boolean grant) {
        Intent request = shadowOf(gallery).getNextStartedActivity();
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant)
            shadowOf(app).grantPermissions(asked);
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked, results);
        ShadowLooper.idleMainLooper();
    }

    private ActivityController<GalleryActivity> controller;

    private GalleryActivity open(String type, boolean grant) {
        controller = Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("gallery_fragment_type", type)).setup();
        answerPermissions(controller.get(), grant);
        return controller.get();
    }

    private static List<GalleryItem> items(GalleryActivity gallery) {
        GalleryAdapter adapter = (GalleryAdapter) ((RecyclerView) gallery.findViewById(R.id.recycler_view)).getAdapter();
        return adapter.items;
    }

    @Test
    public void listsNewestFirstUnderOneHeaderPerDayWithARunningCount() throws IOException {
        file(own(".Images"), "a.jpg", T);
        file(whatsApp("WhatsApp Images"), "b.jpg", T + 60_000);
        file(own(".Images"), "c.jpg", T + DAY);
        file(own(".Video"), "v.mp4", T);
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("gallery_fragment_type", "gallery_fragment_type_images")).setup().get();
        Intent request = shadowOf(gallery).getNextStartedActivity();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Robolectric.buildActivity(DexterActivity.class, request).setup();
        loads.get(0).run();
        // The scan has run in the background; each file reaches the grid's list on the main thread.
        assertEquals(0, items(gallery).size());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, items(gallery).size());
        Toolbar toolbar = gallery.findViewById(R.id.toolbar);
        assertEquals("1 / 3 " + app.getString(R.string.files), toolbar.getSubtitle().toString());
        ShadowLooper.idleMainLooper();
        assertEquals("3 " + app.getString(R.string.files), toolbar.getSubtitle().toString());

        List<GalleryItem> items = items(gallery);
        assertEquals(5, items.size());
        assertTrue(items.get(0).isHeader());
        assertTrue(items.get(1).getPath().endsWith("c.jpg"));
        assertTrue(items.get(2).isHeader());
        assertTrue(items.get(3).getPath().endsWith("b.jpg"));
        assertTrue(items.get(4).getPath().endsWith("a.jpg"));
    }

    @Test
    public void switchingTabsSwitchesTypeAndADeniedPermissionStillLoads() throws IOException {
        file(own(".Voice Notes"), "note.opus", T);
        GalleryActivity gallery = open("gallery_fragment_type_images", false);
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.no_images_found), ((TextView) gallery.findViewById(R.id.empty_text)).getText().toString());

        ((BottomNavigationView) gallery.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_audios);
        answerPermissions(gallery, true);
        assertEquals(app.getString(R.string.gallery_audios), ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(2, items(gallery).size());
        assertTrue(items(gallery).get(1).getPath().endsWith("note.opus"));
    }

    @Test
    public void anImageOpensInTheViewerWhichSharesAndDeletesItsOwnFiles() throws IOException {
        File image = file(own(".Images"), "a.jpg", T);
        GalleryActivity gallery = open("gallery_fragment_type_images", true);
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemRow).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), open.getComponent().getClassName());

        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open).setup().get();
        assertEquals(CommonUtils.formatDate(image.lastModified(), "dd MMM yyyy hh:mm a"), viewer.getSupportActionBar().getTitle().toString());
        shadowOf(viewer).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(viewer).clickMenuItem(R.id.action_wallpaper);
        assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(viewer).clickMenuItem(R.id.action_info);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        assertTrue(((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_delete).isVisible());
        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertFalse(image.exists());
        assertTrue(viewer.isFinishing());
        controller.pause().resume();
        assertEquals(0, items(gallery).size());
        assertEquals(app.getString(R.string.no_images_found), ((TextView) gallery.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void videoGifAndAudioPlayAndDocumentsOpenOutside() throws IOException {
        String video = file(whatsApp("WhatsApp Video"), "v.mp4", T).getPath();
        VideoViewerActivity player = Robolectric.buildActivity(VideoViewerActivity.class,
                new Intent().putExtra("gallery_media_path", video).putExtra("sender", "gallery_fragment_type_videos")).setup().get();
        ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(video, videoView.getVideoPath());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());

        String audio = file(own(".Audio"), "a.mp3", T).getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioPlayerActivity audioPlayer = Robolectric.buildActivity(AudioPlayerActivity.class, new Intent().putExtra("gallery_media_path", audio)).setup().get();
        MediaPlayer media = ReflectionHelpers.getField(audioPlayer, "player");
        assertTrue(media.isPlaying());
        Button playPause = audioPlayer.findViewById(R.id.play_pause);
        playPause.performClick();
        assertFalse(media.isPlaying());
        assertEquals(app.getString(R.string.play), playPause.getText().toString());

        file(own(".Documents"), "report.pdf", T);
        GalleryActivity gallery = open("gallery_fragment_type_documents", true);
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemRow).performClick();
        assertEquals("application/pdf", shadowOf(gallery).getNextStartedActivity().getType());
        shadowOf(app).checkActivities(true);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemRow).performClick();
        assertEquals(app.getString(R.string.no_app_to_open), ShadowToast.getTextOfLatestToast());
    }
}
