// Stand-in for the ad SDK that com.renbefen.toos calls: no ad service is reached.
package com.ssp.sdk.adInterface;

public interface AdListener {
    void onLoadFail(int errorCode, String errorMsg);

    void onLoadSuccess();

    void onAdOpen();

    void onAdClick();

    void onAdClose();
}
