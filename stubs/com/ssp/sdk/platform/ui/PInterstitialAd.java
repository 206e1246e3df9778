// Stand-in for the ad SDK that com.renbefen.toos calls: it serves one placeholder ad and reaches
// no network.
package com.ssp.sdk.platform.ui;

import android.app.Activity;

import com.ssp.sdk.adInterface.AdListener;
import com.turtle.mediadown.config.JackInit;

public class PInterstitialAd {
    private final Activity activity;
    private AdListener listener;

    public PInterstitialAd(Activity activity, String appId, String postId) {
        this.activity = activity;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        JackInit.load(activity, listener);
    }

    public void showAd() {
        listener.onAdOpen();
    }
}
