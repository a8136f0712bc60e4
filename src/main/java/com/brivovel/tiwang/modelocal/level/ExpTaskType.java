/*
 * Lists experience task types, each with a lookup key, a Chinese name and a daily flag; only
 * test_moregame is not daily. findByKey matches on the key, not the constant name, so
 * findByKey("test_suiji") returns null while "QASuiJi" returns test_suiji, and an unknown or null
 * key also returns null.
 */
package com.brivovel.tiwang.modelocal.level;

/**
 * 用户经验值任务类型
 *
 */
public enum ExpTaskType {
    test_tiwang("test_tiwang", "题王争霸答题", true),
    /**
     * Its key equals the key of GameType.QASuiJi.
     */
    test_suiji("QASuiJi", "随机测试答题", true),
    test_moregame("test_moregame", "挑战更多玩法", false),
    test_crazy("test_crazy", "强化训练答题", true),
    video_ad("video_ad", "观看视频广告", true),
    open_app("open_app", "体验其他应用", true),
    article_goodbad("exp_circle_goodbad", "文章好评差评", true),
    exp_zixi("exp_zixi", "自习领取", true);

    private String key;
    private String name;
    private boolean daily;

    ExpTaskType(String key, String name, boolean daily) {
        this.key = key;
        this.name = name;
        this.daily = daily;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isDaily() {
        return daily;
    }

    /**
     * 根据key 在枚举中寻找对应 ExpTaskType
     *
     * @param key
     * @return ExpTaskType
     */
    public static ExpTaskType findByKey(String key) {
        ExpTaskType[] allD = values();
        for (ExpTaskType v : allD) {
            if (v.getKey().equals(key)) {
                return v;
            }
        }
        return null;
    }
}
