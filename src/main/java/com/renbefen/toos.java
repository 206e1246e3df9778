/*
 * Static helpers around a third-party ad SDK. initAD initializes it through JackInit. showAD loads
 * an interstitial and shows it as soon as loading succeeds, and showDelayAD repeats showAD on a
 * timer. showBanner and showBannerB each add a new container to the Activity's content and load a
 * refreshing banner into it. Every context argument is cast to Activity, so passing any other
 * Context throws ClassCastException. Within one call, a load failure is only logged and never
 * retried.
 */
package com.renbefen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.ssp.sdk.adInterface.AdListener;
import com.ssp.sdk.platform.ui.PBannerAd;
import com.ssp.sdk.platform.ui.PInterstitialAd;
import com.turtle.mediadown.config.JackInit;

public class toos {

    /**
     * These IDs are public and non-final, and every ad object reads them when it is constructed,
     * so any change must happen before the first show call.
     */
    public static  String appID = "YOUR_APP_ID";
    public static  String bannerID = "YOUR_BANNER_ID";
    public static  String postID = "YOUR_INTERSTITIAL_ID";

    public static void initAD(Context context){
        Log.e("initad","initsuss");
        JackInit.init(context);
    }

    public static void showAD(final Context context){
         // Only the listener below refers to this ad; it shows the ad from onLoadSuccess once
         // loadAd completes.
         final  PInterstitialAd interstitialAd = new PInterstitialAd((Activity) context, appID, postID);
            interstitialAd.setAdListener(new AdListener() {
                public void onLoadFail(int errorCode, String errorMsg) {
                    Log.v("interstitial", "AdErrorMsg = " + errorMsg);
                }

                public void onLoadSuccess() {
                    Log.v("interstitial", "onLoadSuccess");
                    interstitialAd.showAd();
                }

                public void onAdOpen() {
                    Log.v("interstitial", "onAdOpen");
                }

                public void onAdClick() {
                    Log.v("interstitial", "onAdClick");
                }

                public void onAdClose() {
                    Log.v("interstitial", "onAdClose");
                }

            });
        interstitialAd.loadAd();
    }

    /**
     * The first ad comes after 90 s, then one every 150 s until the Activity is finishing or
     * destroyed. The Handler is bound to the calling thread's Looper.
     */
    public static  void showDelayAD(final Context co){
        final  Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Returning here without reposting ends the chain; otherwise reposting this same
                // Runnable schedules the next round.
                if (((Activity) co).isFinishing() || ((Activity) co).isDestroyed()) return;
                showAD(co);

                handler.postDelayed(this, 150000);
            }
        };
        handler.postDelayed(runnable, 90000);
    }

    public static  void showBanner(final Context context){
        // Each call adds another container, so calling twice stacks two banners.
        LinearLayout bannerContainer = new LinearLayout(context);
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // addContentView lays the container over the existing layout instead of replacing it. With
        // wrap-content height, the banner sits centred in a strip across the top.
        bannerContainer.setGravity(Gravity.CENTER);
        ((Activity) context).addContentView(bannerContainer,bannerParams);

        //init banner
        final  PBannerAd bannerAd = new PBannerAd((Activity) context, bannerContainer, appID, bannerID);
            bannerAd.setAdListener(new AdListener() {
                public void onLoadFail(int errorCode, String errorMsg) {
                    Log.v("banner", "AdErrorMsg = " + errorMsg);
                }

                public void onLoadSuccess() {
                    Log.v("banner", "onLoadSuccess");
                    bannerAd.showAd();
                    // The close button is enabled only after the ad has been shown.
                    bannerAd.setShowCloseButton(true);
                }

                public void onAdOpen() {
                    Log.v("banner", "onAdOpen");
                }

                public void onAdClick() {
                    Log.v("banner", "onAdClick");
                }

                public void onAdClose() {
                    Log.v("banner", "onAdClose");
                }

            });
        bannerAd.setRefreshRate(32);

        //load banner
        bannerAd.loadAd();
    }

    /**
     * Like showBanner, but the container fills the content area and uses bottom gravity, so the
     * banner sits along the bottom edge over the content.
     */
    public static  void showBannerB(final Context context){
        LinearLayout bannerContainer = new LinearLayout(context);
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        bannerContainer.setGravity(Gravity.BOTTOM);
        ((Activity) context).addContentView(bannerContainer,bannerParams);

        //init banner
        final  PBannerAd bannerAd = new PBannerAd((Activity) context, bannerContainer, appID, bannerID);
        bannerAd.setAdListener(new AdListener() {
            public void onLoadFail(int errorCode, String errorMsg) {
                Log.v("banner", "AdErrorMsg = " + errorMsg);
            }

            public void onLoadSuccess() {
                Log.v("banner", "onLoadSuccess");
                bannerAd.showAd();
                bannerAd.setShowCloseButton(true);
            }

            public void onAdOpen() {
                Log.v("banner", "onAdOpen");
            }

            public void onAdClick() {
                Log.v("banner", "onAdClick");
            }

            public void onAdClose() {
                Log.v("banner", "onAdClose");
            }

        });
        bannerAd.setRefreshRate(32);

        //load banner
        bannerAd.loadAd();
    }
}
