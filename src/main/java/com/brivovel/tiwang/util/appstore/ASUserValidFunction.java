/*
 * Function types whose use is counted by AppStoreUtil.addFunctionUse: key is appended to the
 * stored counter's name, and label is sent as the analytics event for each count.
 */
package com.brivovel.tiwang.util.appstore;

/**
 * 统计用户有效使用的功能类型，key 记录次数，label 用于统计事件
 */
public enum ASUserValidFunction {
    use_gold("use_gold", "获得金币"),
    use_exp("use_exp", "获得经验"),
    use_tiwangqa("use_tiwangqa", "题王争霸答对"),
    TYPE_USE_SUIJI("use_suiji", "随机答题答对"),
    TYPE_USE_CRAZYQA("use_crazyqa", "疯狂做题");

    private final String key;
    private final String label;

    ASUserValidFunction(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }
}
