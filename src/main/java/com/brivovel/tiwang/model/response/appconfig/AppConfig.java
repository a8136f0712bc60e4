/*
 * Holds the app's remote configuration as a flat set of public fields with no accessors and no
 * checks: feature switches, limits and counts, text snippets, lists held as strings and
 * per-channel APK checksums. Other code reads and writes the fields directly, so any range or
 * format rule must be kept by that code. Fields with initializers start at those values on
 * construction, and newSafeNoAdMin, asNowDateType and asUseDenSDKType start at -1 rather than 0.
 * The rest take Java defaults: false for booleans, 0 for ints and null for strings.
 */
package com.brivovel.tiwang.model.response.appconfig;

public class AppConfig {
    
    // 重新加载时间间隔
    public int startReLoadHours;
    
    // app是否显示更多应用
    public boolean isShowMoreApp;
    
    // bug 金币随机文字信息
    public String bugGoldText;
    
    // 视频广告配置
    public String videoAdConfig2;
    /**
     * Kept as a String next to videoAdConfig2 under the video ad config heading; nothing in this
     * class parses its content.
     */
    public String videoAdAble;
    
    // 成语接龙:共多少个成语
    public int idiomJieLongCount = 2700;
    
    // 敏感词 删除
    public String delSensitive;
    /**
     * String counterpart to delSensitive, left null until assigned.
     */
    public String addSensitive;
    
    // 展示QQ群
    public String showQQGroups;
    
    /**
     * Starts at 0, like suijiQaCount below it.
     */
    public int zbQaCount = 0;
    
    // 随机 答题赠币
    public int suijiQaCount = 0;
    
    // 隐藏赛季信息
    public boolean isHideSeason = false;
    
    // 隐藏排行榜
    public boolean isHideRank;
    
    // 保存多少问题记录
    public int maxQaInRecord;
    
    // 最大双倍广告数
    public int maxDoubleAdNum = 0;
    
    // 隐藏悬赏
    public boolean isHideXuanShang = false;
    
    // 是否隐藏 善意榜
    public boolean isHideGoodWillRank = false;
    
    // 心问
    public boolean isShowXinWen = true;
    
    // 需要的最小等级
    public String sendMsgMinLevel;
    
    // 金币描述文案
    public String goldDescText = "";
    
    // 聊天群设置:最大创建
    public int maxCreateCmuNum = 0;
    
    // 聊天群设置:最小等级
    public int minCreateCumLevel = 0;
    
    // 聊天群设置:最大加群数量
    public int maxJoninCumNum = 0;
    
    // qq群重新加群
    public String feedBackQQGroup;
    
    //  qq群key
    public String feedBackQQGroupKey;
    
    // pyq允许发图片个数
    public int maxPyqImgDay = 0;
    
    // 开启全屏浏览公众号
    public String openFullStudyChannels;
    
    /**
     * No initializer, so it reads 0 until set.
     */
    public int openStudyType4;
    
    // 新的公告名称
    public String newGongGaoName;
    
    // 多少分钟不显示广告
    public int newDengNoAdMin;
    
    // 安全问答多少分钟不显示广告
    public int newSafeNoAdMin = -1;
    
    // 咪信文件地址前缀
    public String miChatImgUrlStart = "";
    // 咪信缩略图文件后缀
    public String miChatImgThumbUrlEnd = "";
    
    // 是否用新版咪信
    public boolean isUseMiChat4 = false;
    
    // 小米聊天用连接类型
    public int chatCommitType = 0;
    
    // 关闭老的会话
    public boolean isCloseOldConv = false;
    
    // 拆字英雄测试
    public boolean isChaiZiTest = false;
    
    // 是否发布上线
    public boolean isReleaseLog = false;
    
    // 获取当前时间类型
    public int asNowDateType = -1;
    
    // 使用新 登记SDK 方式
    public int asUseDenSDKType = -1;
    
    // 主持人
    public String adminXXQUsers;
    
    // 评论功能用小米数据
    public boolean isPinLunUseXMiData = false;
    
    // vip 一天 金币数量
    public int vipOneDayGold = 0;
    
    // 开启语音播放 2.0
    public boolean isOpenYuYin2 = true;
    
    // startResult 后面接着几个activity 要关闭
    public String closeAdActivitys;
    
    // 是否去掉更新
    public boolean disUpAd;
    
    // 强制更新版本名称
    public String mustUpdVersions = "";
    
    // 最大关系人数
    public int maxGuanXiPeople = 0;
    
    // 最新版 apk 的md5 value
    public String xiaomiMd5;
    /**
     * The per-store checksum strings from here through otherMd5 fall under the same heading as
     * xiaomiMd5, and each starts null.
     */
    public String yybMd5;
    public String huaweiMd5;
    public String oppoMd5;
    public String vivoMd5;
    public String meizuMd5;
    public String otherMd5;
    
    // 知心 一次体验多少秒
    public int zxOneExpSeconds = 0;
    // 知心 一天最大体验次数
    public int zxMaxExpOneDay = 0;
    
    // 消息服务 停止业务 提示
    public String mimcStopNotice;
    
    // 创建任务 包含城市
    public String addStoreCity;
    
    // 创建任务 删除城市
    public String removeStoreCity;
    
    // 隐藏谁比
    public boolean isHideSuiBi = false;
    
    // 推送消息标签配置
    public String systemMsgTagConfig;
    
    // 视频体验一次加多少
    public int videoExpAddOnce;
    
    // 视频每日体验多少次
    public int videoExpDayNum;
    
    /**
     * Int with no initializer, so it reads 0 until set.
     */
    public int userUpdSleepSec;
    
    // 是否 post http error
    public boolean isPostHttpError = false;
    
    @Override
    public String toString() {
        // Includes the fields listed below in this order; string fields are wrapped in single
        // quotes, so an unset one shows as 'null'.
        return "AppConfig{" +
                "startReLoadHours=" + startReLoadHours +
                ", isShowMoreApp=" + isShowMoreApp +
                ", bugGoldText='" + bugGoldText + '\'' +
                ", videoAdConfig2='" + videoAdConfig2 + '\'' +
                ", videoAdAble='" + videoAdAble + '\'' +
                ", idiomJieLongCount=" + idiomJieLongCount +
                ", delSensitive='" + delSensitive + '\'' +
                ", addSensitive='" + addSensitive + '\'' +
                ", showQQGroups='" + showQQGroups + '\'' +
                ", zbQaCount=" + zbQaCount +
                ", suijiQaCount=" + suijiQaCount +
                ", isHideSeason=" + isHideSeason +
                ", maxQaInRecord=" + maxQaInRecord +
                ", maxDoubleAdNum=" + maxDoubleAdNum +
                ", isHideXuanShang=" + isHideXuanShang +
                ", isHideGoodWillRank=" + isHideGoodWillRank +
                ", isShowXinWen=" + isShowXinWen +
                ", sendMsgMinLevel=" + sendMsgMinLevel +
                ", goldDescText='" + goldDescText + '\'' +
                ", maxCreateCmuNum=" + maxCreateCmuNum +
                ", minCreateCumLevel=" + minCreateCumLevel +
                ", maxJoninCumNum=" + maxJoninCumNum +
                ", openFullStudyChannels='" + openFullStudyChannels + '\'' +
                ", newGongGaoName='" + newGongGaoName + '\'' +
                ", closeAdActivitys='" + closeAdActivitys + '\'' +
                ", disUpAd=" + disUpAd +
                '}';
    }
}
