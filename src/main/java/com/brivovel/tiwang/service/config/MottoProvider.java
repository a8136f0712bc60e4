/*
 * Picks launch-screen sayings in a fixed rotation, keeping the last shown index in shared
 * preferences so the sequence continues across launches.
 */
package com.brivovel.tiwang.service.config;

import com.brivovel.tiwang.user.SharedPrefUtil;

/**
 * 启动页名句，按顺序轮播。
 */
public class MottoProvider {

    public static final String[] MOTTOS = {
            "努力只能及格，拼命才能优秀",
            "你要悄悄拔尖，然后惊艳所有人",
            "不要假装努力，考试不会陪你演戏",
            "须知少年凌云志，曾许人间第一流",
            "我们常说的要加油呀，并不是觉得你不够努力，而是由衷的觉得你不止如此，你值得更好的",
            "乾坤未定，你我皆是牛马",
            "有目标的人，在奔跑；没目标的人，在流浪",
            "如果你向神求助，说明你相信神的能力；如果神没有帮助你，说明神相信你的能力",
            "天道酬勤 精益求精 只争朝夕",
            "你可以一落千丈，但偏要一鸣惊人",
            "最好的贵人，就是努力的自己",
            "人生只有走出来的美好，没有等出来的辉煌",
            "只要你愿意努力，世界一定给你惊喜",
            "放弃很容易，但坚持一定很酷",
            "每一个普通的改变，都将改变普通",
            "一定要站在自己热爱的世界里闪闪发光",
            "生活无论好与坏，每一天都是限量版",
            "还有时间，还有机会，不要放弃，再努力一下",
            "我更愿把披星戴月理解为：当你挑灯夜读时，新宸为你披衣，月亮也为你加冕",
            "失败并不是说你差，而是提醒你该努力了！",
            "没有人有义务对你好，风生水起全靠自己",
            "弱者一蹶不振，我要逆风翻盘",
            "等到苦尽甘来的那天，山河星月都做贺礼",
            "99.99%的焦虑都来自于虚度时间和没有好好做事",
            "先相信自己，然后别人才会相信你",
            "骏马是跑出来的，强兵是打出来的",
            "驾驶命运的舵是奋斗。不抱有一丝幻想，不放弃一点机会，不停止一日努力",
            "生活会辜负努力的人，但不会辜负一直努力的人",
    };

    /** 取下一条名句（顺序轮播），适用于每次启动加载页。 */
    public static String nextMotto() {
        // The saved index is advanced before use, so the first launch (nothing saved, default 0)
        // shows MOTTOS[1]; MOTTOS[0] appears only after a wrap.
        int idx = SharedPrefUtil.getSharedInt("key_launch_mingju_index", 0) + 1;
        // With 28 entries, a saved 27 gives 28, which resets to 0.
        if (idx >= MOTTOS.length) {
            idx = 0;
        }
        String motto = MOTTOS[idx];
        // The new index is saved before returning, so the next call moves on even if this motto is
        // never shown.
        SharedPrefUtil.saveSharedValue("key_launch_mingju_index", idx);
        return motto;
    }
}
