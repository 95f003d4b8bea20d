/*
 * Builds the help screen in code: the help string in a padded text view, wrapped in a scroll view
 * so that text longer than the screen can be scrolled.
 */
package com.lorsanor.creditcardpayoff;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the help text.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.nav_help);
        TextView text = new TextView(this);
        // 16dp converted to whole pixels, as on the about screen.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(R.string.help_text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
