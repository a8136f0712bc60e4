/*
 * Starts a feed ad load; the results arrive later through the FeedTTAdListener passed in.
 */
package com.brivovel.tiwang.ad.interfaces;

public interface FeedTTAdInterface {

    void loadFeedAd(String appId, String pid, FeedTTAdListener feedTTAdListener);
}
