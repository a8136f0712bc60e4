package com.brivovel.tiwang.circle.util;

/**
 * 圈子的限制与刷新间隔（秒）。
 */
public class AppConfig2 {

    //朋友圈
    public static final int MAX_IMAGE_COUNT = 9;
    public static final int MAX_TEXT_LENGTH = 1000;
    public static final int MAX_LENGTH = 1000;

    //学习圈文章
    public static int maxImageCount = 9;
    public static int maxTextLength = 5000;
    public static int maxNovelLength = 20000;
    public static int maxCommentLength = 300;
    public static int maxHeJiCount = 10;

    //同一列表两次刷新的最短间隔
    public static int minRefreshInterval = 60;
    public static int articleRefreshInterval = 60;
    public static int refreshInterval = 30;
}
