/*
 * Reward video operations; the listener given to init receives the resulting events, each tagged
 * with an advertiser name.
 */
package com.brivovel.tiwang.ad.interfaces;

import android.app.Activity;

public interface RewardVideoInterface {

    void init(RewardVideoListener rewardVideoListener);

    void loadAd(String appId, String posId);

    boolean isVideoReady();

    void showAd(Activity activity);

    void stopAd();

    void resumeAd();

}
