/*
 * Receives reward video events, each carrying the advertiser name; only load failures also carry
 * an error code and a message.
 */
package com.brivovel.tiwang.ad.interfaces;

public interface RewardVideoListener {

    // 视频缓存成功
    void onAdCached(String advertiser);

    // 视频广告展示
    void onAdShow(String advertiser);

    // 视频广告点击事件
    void onAdClick(String advertiser);

    // 视频播放完成
    void onAdPlayCompletion(String advertiser);

    // 视频广告奖励事件
    void onAdReward(String advertiser);

    // 视频广告关闭
    void onAdClose(String advertiser);

    // 视频加载失败
    void onAdLoadFailed(String advertiser, int code, String message);
}
