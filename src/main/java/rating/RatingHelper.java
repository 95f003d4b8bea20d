/*
 * Counts app starts in the default shared preferences and offers a rating prompt once enough have
 * passed. onStartCheck adds one per start. onResumeCheck shows the prompt when the count reaches
 * the threshold and the user has not yet rated or declined, and resets the count first. Rating or
 * declining sets the done flag for good, while later only closes the dialog.
 */
package rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.lorsanor.creditcardpayoff.R;

/**
 * Asks the user to rate the app: showPrompt on request, and once every START_THRESHOLD starts of
 * the app unless the user already rated it or declined. The choices are kept in the preferences.
 */
public class RatingHelper {

    static final int START_THRESHOLD = 5;
    static final String KEY_STARTS = "rating_start_count";
    static final String KEY_DONE = "rating_done";

    private final Activity activity;
    private final String appName;
    private final SharedPreferences prefs;

    public RatingHelper(Activity activity) {
        this(activity, activity.getString(R.string.app_name));
    }

    public RatingHelper(Activity activity, String appName) {
        this.activity = activity;
        this.appName = appName;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
    }

    public void onStartCheck() {
        prefs.edit().putInt(KEY_STARTS, prefs.getInt(KEY_STARTS, 0) + 1).apply();
    }

    public void onResumeCheck() {
        if (!prefs.getBoolean(KEY_DONE, false) && prefs.getInt(KEY_STARTS, 0) >= START_THRESHOLD) {
            // The count is reset before showing, so each prompt needs five new starts: with five
            // counted, the prompt shows and the count goes to 0, and choosing later waits for five
            // more.
            prefs.edit().putInt(KEY_STARTS, 0).apply();
            showPrompt();
        }
    }

    public void showPrompt() {
        // The [0] placeholder in the title and message is replaced with the app name.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.rate_title).replace("[0]", appName))
                .setMessage(activity.getString(R.string.rate_message).replace("[0]", appName))
                .setPositiveButton(R.string.rate_now, (d, which) -> rate())
                .setNeutralButton(R.string.rate_later, null)
                .setNegativeButton(R.string.rate_never, (d, which) -> prefs.edit().putBoolean(KEY_DONE, true).apply())
                .show();
    }

    private void rate() {
        prefs.edit().putBoolean(KEY_DONE, true).apply();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
