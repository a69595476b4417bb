package applogic.code.ui;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import app.base.ThemedActivity;
import app.common.CommonUtils;
import app.res.IdRes;
import app.res.LayoutRes;

/**
 * Plays the video of the "gallery_media_path" extra, with playback controls; a GIF, which chat
 * apps keep as a short video, loops without controls.
 */
public class VideoViewerActivity extends ThemedActivity {
    /**
     * The video path and the "sender" extra are read from the launching intent; a missing "sender"
     * makes equals false, so the video plays as a plain video with controls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_video_viewer);
        VideoView video = findViewById(IdRes.video_view);
        boolean gif = "gallery_fragment_type_gifs".equals(getIntent().getStringExtra("sender"));
        // The player exists only once the video is prepared, so looping has to be set in this
        // listener.
        if (gif)
            video.setOnPreparedListener(player -> player.setLooping(true));
        else
            video.setMediaController(new MediaController(this));
        video.setVideoPath(getIntent().getStringExtra("gallery_media_path"));
        // VideoView holds the start until the video is prepared, so starting right after setting
        // the path works.
        video.start();
        CommonUtils.logEvent("Video Viewer", "Visit", gif ? "GIF" : "Video");
    }
}
