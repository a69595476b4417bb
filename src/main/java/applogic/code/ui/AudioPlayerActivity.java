/*
 * Plays one audio file. onCreate shows the file's name, prepares the shared MediaPlayer
 * synchronously and starts it. The button flips between pause and play through togglePlayback, and
 * onDestroy releases the player.
 */
package applogic.code.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import app.base.ThemedActivity;
import app.common.CommonUtils;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

/**
 * Plays the audio file of the "gallery_media_path" extra, with a play and pause button.
 */
public class AudioPlayerActivity extends ThemedActivity {
    private final MediaPlayer player = new MediaPlayer();
    private Button playPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_audio_player);
        String path = getIntent().getStringExtra("gallery_media_path");
        ((TextView) findViewById(IdRes.audio_name)).setText(new File(path).getName());
        playPause = findViewById(IdRes.play_pause);
        playPause.setOnClickListener(view -> togglePlayback());
        // When playback ends, the label returns to play. The next tap finds isPlaying false and
        // calls start, which replays the file from the beginning.
        player.setOnCompletionListener(mediaPlayer -> playPause.setText(StringRes.play));
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            CommonUtils.showToast(this, getString(StringRes.no_app_to_open));
            CommonUtils.logEvent("Audio Player", "Error", "Unable to play: " + e.getMessage());
        }
        CommonUtils.logEvent("Audio Player", "Visit", "Audio Player");
    }

    private void togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
            playPause.setText(StringRes.play);
        } else {
            player.start();
            playPause.setText(StringRes.pause);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player can't be used again.
        player.release();
    }
}
