/*
 * Callbacks that report a feed load error, the loaded express ads, or a closed ad, each tagged
 * with an advertiser name.
 */
package com.brivovel.tiwang.ad.interfaces;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public interface FeedTTAdListener {

    void onError(String advertiser, int code, String msg);

    void onFeedAdLoad(String advertiser, List<TTNativeExpressAd> ads);

    void onCloseFeedAd(String advertiser, TTNativeExpressAd ad);

}
