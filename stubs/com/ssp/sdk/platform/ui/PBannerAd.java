// Stand-in for the ad SDK that com.renbefen.toos calls: it serves one placeholder banner and
// reaches no network, so it neither refreshes nor shows a close button.
package com.ssp.sdk.platform.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ssp.sdk.adInterface.AdListener;
import com.turtle.mediadown.config.JackInit;

public class PBannerAd {
    private final Activity activity;
    private final ViewGroup container;
    private AdListener listener;

    public PBannerAd(Activity activity, ViewGroup container, String appId, String bannerId) {
        this.activity = activity;
        this.container = container;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setRefreshRate(int seconds) {
    }

    public void setShowCloseButton(boolean show) {
    }

    public void loadAd() {
        JackInit.load(activity, listener);
    }

    public void showAd() {
        TextView placeholder = new TextView(activity);
        placeholder.setText("AD");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.rgb(255, 220, 120));
        container.addView(placeholder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * activity.getResources().getDisplayMetrics().density)));
        listener.onAdOpen();
    }
}
