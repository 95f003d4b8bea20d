/*
 * Stand-in for the ad network's manager: the banner view shows a plain "Ad" placeholder and the
 * interstitial is a plain dialog that the user closes. No ads are fetched.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdManager {
    private static final AdManager instance = new AdManager();

    private Activity activity;
    private int bannerViewId;

    public static AdManager getInstance() {
        return instance;
    }

    public AdManager init(Activity activity, int bannerViewId, String bannerUnitId, String interstitialUnitId,
                          int customAdViewId, Runnable listener) {
        this.activity = activity;
        this.bannerViewId = bannerViewId;
        return this;
    }

    public AdManager forActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void showBanner() {
        View view = activity.findViewById(bannerViewId);
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0) {
            TextView placeholder = new TextView(activity);
            placeholder.setText("Ad");
            placeholder.setTextColor(Color.BLACK);
            placeholder.setBackgroundColor(Color.rgb(255, 221, 87));
            placeholder.setGravity(Gravity.CENTER);
            ((ViewGroup) view).addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void showInterstitial() {
        new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage("Interstitial ad placeholder")
                .setPositiveButton("Close", null)
                .show();
    }
}
