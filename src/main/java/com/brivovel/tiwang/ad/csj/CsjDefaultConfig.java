/*
 * Holds CSJ identifiers as string constants; the banner and reward-video loaders take their
 * position ids from here.
 */
package com.brivovel.tiwang.ad.csj;

public class CsjDefaultConfig {
    public static final String AppID = "YOUR_CSJ_APP_ID";
    public static final String RewardVideoPosID = "YOUR_REWARD_VIDEO_POS_ID";
    public static final String BannerExpressPosID = "YOUR_BANNER_EXPRESS_POS_ID";
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    public static final String FeedAdPosID = "";
}
