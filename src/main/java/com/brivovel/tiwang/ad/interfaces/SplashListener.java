/*
 * Splash outcomes tagged with an advertiser name; in CsjSplash, render failures also arrive as
 * onTimeout.
 */
package com.brivovel.tiwang.ad.interfaces;

public interface SplashListener {

    void onAdShow(String advertiser);

    void onAdClicked(String advertiser);

    void onAdDismissed(String advertiser);

    void onError(String advertiser, int errCode, String message);

    void onTimeout(String advertiser);
}
