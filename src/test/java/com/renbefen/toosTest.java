/*
 * Checks the ad helpers of toos on a plain Activity, by counting onAdOpen log lines under the
 * interstitial tag and by inspecting the banner container added last to the content frame. initAD
 * has to run before showAD opens anything.
 */
package com.renbefen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class toosTest {
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static long opened(String tag) {
        // Counts the tag's log entries whose message is exactly onAdOpen.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals("onAdOpen")).count();
    }

    private LinearLayout banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner container is taken as the content frame's last child.
        return (LinearLayout) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void initADLetsShowADOpenAnInterstitial() {
        // Without initAD, showAD opens nothing.
        toos.showAD(activity);
        assertEquals(0, opened("interstitial"));
        toos.initAD(activity);
        toos.showAD(activity);
        assertEquals(1, opened("interstitial"));
    }

    @Test
    public void showDelayADShowsAfter90sThenEvery150sUntilTheActivityFinishes() {
        toos.initAD(activity);
        toos.showDelayAD(activity);
        // Nothing at 89 s; the first opens at 90 s.
        ShadowLooper.idleMainLooper(89, TimeUnit.SECONDS);
        assertEquals(0, opened("interstitial"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, opened("interstitial"));
        // The next opens 150 s after the first, 240 s in all.
        ShadowLooper.idleMainLooper(149, TimeUnit.SECONDS);
        assertEquals(1, opened("interstitial"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, opened("interstitial"));
        // Once the activity finishes, no further interstitial opens.
        activity.finish();
        ShadowLooper.idleMainLooper(150, TimeUnit.SECONDS);
        assertEquals(2, opened("interstitial"));
    }

    @Test
    public void showBannerCentresAFullWidthBanner() {
        toos.initAD(activity);
        toos.showBanner(activity);
        LinearLayout container = banner();
        // Full width and wrap height, centred, holding one ad view.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, container.getLayoutParams().height);
        assertEquals(Gravity.CENTER, container.getGravity());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void showBannerBPutsTheBannerAtTheBottomOfTheScreen() {
        toos.initAD(activity);
        toos.showBannerB(activity);
        LinearLayout container = banner();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
        // Only the vertical bits of the gravity are compared, so a horizontal part may be set as
        // well.
        assertEquals(Gravity.BOTTOM, container.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(1, container.getChildCount());
    }
}
