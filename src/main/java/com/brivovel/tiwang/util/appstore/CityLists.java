/*
 * Lists city names per store channel as fixed string arrays. Every channel array and both circle
 * arrays point to the one KEY_CITIES array, so only DEFAULT_CITIES, with its single city, holds
 * different contents.
 */
package com.brivovel.tiwang.util.appstore;

/**
 * 各渠道应用商店激活打开相关的城市列表（城市名包含即匹配）
 */
public class CityLists {
    /*重点城市：省会及直辖市*/
    public static final String[] KEY_CITIES = new String[]{"石家庄", "沈阳", "哈尔滨", "杭州", "福州", "济南", "广州", "武汉", "成都", "昆明", "兰州", "南宁", "银川", "太原", "长春", "南京", "合肥", "南昌", "郑州", "长沙", "海口", "贵阳", "西安", "西宁", "呼和浩特", "拉萨", "乌鲁木齐", "天津", "重庆", "北京", "上海"};
    public static final String[] DEFAULT_CITIES = new String[]{"广州"};
    /**
     * Assigned by reference, not copied: an element written through any of these names is seen
     * through all of them and through KEY_CITIES.
     */
    public static final String[] VIVO_CITIES = KEY_CITIES;
    public static final String[] OPPO_CITIES = KEY_CITIES;
    public static final String[] HUAWEI_CITIES = KEY_CITIES;
    public static final String[] YYB_CITIES = KEY_CITIES;
    public static final String[] XIAOMI_CITIES = KEY_CITIES;
    public static final String[] RONGYAO_CITIES = KEY_CITIES;
    public static final String[] MEIZU_CITIES = KEY_CITIES;
    public static final String[] OTHER_CITIES = KEY_CITIES;
    public static final String[] CIRCLE_CITIES = KEY_CITIES;
    public static final String[] CIRCLE_COMMENT_CITIES = KEY_CITIES;
}
