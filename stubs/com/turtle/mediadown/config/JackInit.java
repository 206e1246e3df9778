// Stand-in for the ad SDK that com.renbefen.toos calls: no ad service is reached.
package com.turtle.mediadown.config;

import android.content.Context;

import com.ssp.sdk.adInterface.AdListener;

public class JackInit {
    private static Context application;

    public static void init(Context context) {
        application = context.getApplicationContext();
    }

    /** Serves the placeholder ad, but only to the application that init was given. */
    public static void load(Context context, AdListener listener) {
        if (application != null && application == context.getApplicationContext()) {
            listener.onLoadSuccess();
        } else {
            listener.onLoadFail(-1, "JackInit.init has not been called");
        }
    }
}
