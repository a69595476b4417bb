/*
 * Stand-in for the maker's more-apps screen, which is not served: a plain screen that says where
 * the maker's other apps would be listed.
 */
package com.ikvaesolutions.moreappslib.views.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MoreAppsLibraryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText("More apps from us are listed on the store page.");
        setContentView(text);
    }
}
