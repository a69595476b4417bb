package app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.common.CommonUtils;

/**
 * A screen in the saved day or night mode.
 */
public abstract class ThemedActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate applies the theme, so the screen first draws in the saved
        // mode.
        CommonUtils.applyThemeMode(this);
        super.onCreate(savedInstanceState);
    }
}
