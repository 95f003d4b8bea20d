/*
 * Builds the about screen in code as one padded text view: the app name, then the version label
 * followed by the installed version code.
 */
package com.lorsanor.creditcardpayoff;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import util.AppUtils;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.nav_about);
        TextView text = new TextView(this);
        // 16dp in pixels: at density 2.0 this is 32, and the cast truncates, so density 1.33 gives
        // 21.28, cut to 21.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(getString(R.string.app_name) + "\n" + getString(R.string.about_version)
                + " " + AppUtils.getVersionCode(this));
        setContentView(text);
    }
}
