/*
 * Turns app-level facts into parameter maps and posts them through the inherited
 * logEventWithParams, so every event here follows UmengEventLogger's consent gating. The facts
 * covered are page dwell time, city type, message and feature use, ad load results, video ad types
 * and request URLs. Durations are sorted into labelled ranges before sending. Several methods send
 * the same event id two or three times with different maps so that each dimension is counted on
 * its own. The only state is firstFullStudyLog, which limits the once-per-start full-study record
 * to the first call in the process.
 */
package com.brivovel.tiwang.util.aumeng;

import android.text.TextUtils;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;

import com.brivovel.tiwang.activity.LaunchActivity;
import com.brivovel.tiwang.chat.activity.WorldChatActivity;
import com.brivovel.tiwang.circle.activity.ArticleDetailActivity;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.community.activity.CmuChatActivity;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.base.LevelActivity;

import java.util.HashMap;

public class UmengEventTracker extends UmengEventLogger {

	public final static String MSG_MICHAT_KEY = "msg_michat";
	public final static String USE_JIYIDASHI_KEY = "use_jiyidashi";
	public final static String USE_ZIXI_KEY = "use_zixi";
	public final static String CS_USE_RELATIONSHIP_KEY = "csUse_relationShip";

	/** 统计 在某个页面的 使用时间 */
	public static void logPageFunctionUse(Class activityCls, int timeSecond) {
		// Only these three activity classes are forwarded, with their simple class name used as
		// the function name for logPushFunctionUse; every other class is ignored.
		if (activityCls == ArticleDetailActivity.class || activityCls == WorldChatActivity.class
				|| activityCls == CmuChatActivity.class) {
			logPushFunctionUse(activityCls.getSimpleName(), timeSecond);
		}
	}

	/** 记录城市类型，当日首次另记 cityTypeToday */
	public static void logCityType(String cityType) {
		HashMap<String, String> map = new HashMap<>();
		map.put("cityType", cityType);
		// cityType is always sent. cityTypeToday is added only when CommonUtil's stored city-type
		// time falls on today.
		if (DateUtil.isToday(CommonUtil.getCityTypeTime())) {
			map.put("cityTypeToday", cityType);
		}
		logEventWithParams(map, AS_CITY_TYPE_KEY);
	}

	/** 记录到 ad_newuser_unshow_hw 事件 */
	public static void logMsgUse(String msgItemName, String isUse, boolean hasUsed) {
		HashMap<String, String> map = new HashMap<>();
		if (hasUsed) {
			// msgItemName must not be null when hasUsed is true, because equals is called on it.
			// The MSG_MICHAT_KEY item is reported with the same label as
			// UMUseFunction.MSG_SINGLE_MI.
			if (msgItemName.equals(MSG_MICHAT_KEY)) {// 小米私聊
				map.put("use", "发消息_小米私聊");
			} else {
				map.put("use", msgItemName);
			}
		}
		// The item name becomes an attribute key holding isUse, and it is sent whether or not
		// hasUsed is set.
		map.put(msgItemName, isUse);
		logEventWithParams(map, AD_NEWUSER_UNSHOW_HW_KEY);
	}

	/* 完全学习 */
	static boolean firstFullStudyLog = true;// 仅首次记录 StartOnce

	/**
	 * Sends two or three full_study events per call, reusing the map without clearing it, so each
	 * later event keeps earlier keys unless they are overwritten. For example, a first call with
	 * isFullStudy=false and reason r sends {isFullStudy=notFull_StartOnce}, then
	 * {isFullStudy=notFullStudy}, then {isFullStudy=notFull_r, NotFullStudyReason=r}.
	 */
	public static void logFullStudy(boolean isFullStudy, String fullReason) {
		HashMap<String, String> map = new HashMap<>();
		// 第一组、首次单独记录
		if (firstFullStudyLog) {
			map.put("isFullStudy", isFullStudy ? "Full_StartOnce" : "notFull_StartOnce");
			logEventWithParams(map, FULL_STUDY_KEY);
			// The flag is cleared after the first send, so later calls in the same process skip
			// this group.
			firstFullStudyLog = false;
		}
		// 第二组
		map.put("isFullStudy", isFullStudy ? "isFullStudy" : "notFullStudy");
		logEventWithParams(map, FULL_STUDY_KEY);

		map.put("isFullStudy", isFullStudy ? "Full_" + fullReason : "notFull_" + fullReason);
		if (isFullStudy) {
			map.put("FullStudyReason", fullReason);
		} else {
			map.put("NotFullStudyReason", fullReason);
		}
		logEventWithParams(map, FULL_STUDY_KEY);
	}

	/**
	 * 记录 功能使用时长
	 */
	public static void logPushFunctionUse(String funcName, int timeSecond) {
		LogUtil.debug("pushFunctionUse  funtionName=" + funcName + " timeSecond=" + timeSecond);
		HashMap<String, String> map = new HashMap<>();
		map.put("use", funcName);
		// A zero or negative time sends only the use key. Buckets include their upper bound: 25
		// seconds fails every test up to <=20 and lands in use_S(20-30]. Each bucket stores
		// funcName -> label, and most also add label -> funcName.
		if (timeSecond > 0) {
			if (timeSecond <= 5) {
				map.put("use_S(0-5]", funcName);
				map.put(funcName, "use_S(0-5]");
			} else if (timeSecond <= 10) {
				map.put("use_S(5-10]", funcName);
				map.put(funcName, "use_S(5-10]");
			} else if (timeSecond <= 20) {
				map.put("use_S(10-20]", funcName);
				map.put(funcName, "use_S(10-20]");
			} else if (timeSecond <= 30) {
				map.put(funcName, "use_S(20-30]");
			} else if (timeSecond <= 45) {
				map.put("use_S(30-45]", funcName);
				map.put(funcName, "use_S(30-45]");
			} else if (timeSecond <= 60) {
				map.put("use_S(30-60]", funcName);
				map.put(funcName, "use_S(30-60]");
			} else if (timeSecond <= 120) {// 2分钟
				map.put(funcName, "use_M(1-2]");
			} else if (timeSecond <= 180) {// 3分钟
				map.put(funcName, "use_M(2-3]");
			} else if (timeSecond <= 300) {// 5分钟
				map.put("use_M(3-5]", funcName);
				map.put(funcName, "use_M(3-5]");
			} else if (timeSecond <= 600) {// 10分钟
				map.put("use_M(5-10]", funcName);
				map.put(funcName, "use_M(5-10]");
			} else if (timeSecond <= 900) {// 15分钟
				map.put("use_M(10-15]", funcName);
				map.put(funcName, "use_M(10-15]");
			} else if (timeSecond <= 1200) {// 20分钟
				map.put("use_M(15-20]", funcName);
				map.put(funcName, "use_M(15-20]");
			} else if (timeSecond <= 1800) {// 30分钟
				map.put("use_M(20-30]", funcName);
				map.put(funcName, "use_M(20-30]");
			} else {
				map.put("use>M30", funcName);
				map.put(funcName, "use>M30");
			}
		}
		logEventWithParams(map, AD_NEWUSER_UNSHOW_HW_KEY);
	}

	// 启动页和等级页不统计
	public static void logPageUseTime(Class activityCls, int timeSecond) {
		String classNameStr = activityCls.getSimpleName();
		// Launch and level pages return before any event is sent.
		if (activityCls == LaunchActivity.class || activityCls == LevelActivity.class) {
			return;
		}
		String timeInterval;
		// Fixed buckets cover times up to 20 s. After that, a window is rounded up: 20 s wide
		// below 60, 30 s wide below 300 and 60 s wide below 1200. For 45: (45/20+1)*20 = 60,
		// giving s(40-60]. For 100: (100/30+1)*30 = 120, giving s(90-120].
		if (timeSecond <= 3) {
			timeInterval = "s(0-3]";
		} else if (timeSecond <= 5) {
			timeInterval = "s(3-5]";
		} else if (timeSecond <= 10) {
			timeInterval = "s(5-10]";
		} else if (timeSecond <= 20) {
			timeInterval = "s(10-20]";
		} else if (timeSecond < 60) {
			int nextPosition = (timeSecond / 20 + 1) * 20;
			timeInterval = "s(" + (nextPosition - 20) + "-" + nextPosition + "]";
		} else if (timeSecond < 300) {
			int nextPosition = (timeSecond / 30 + 1) * 30;
			timeInterval = "s(" + (nextPosition - 30) + "-" + nextPosition + "]";
		} else if (timeSecond < 1200) {
			int nextPosition = (timeSecond / 60 + 1) * 60;
			timeInterval = "s(" + (nextPosition - 60) + "-" + nextPosition + "]";
		} else {
			timeInterval = "s>1200";
		}
		HashMap<String, String> map = new HashMap<>();
		// allPage totals across all pages, while the class-name key splits by page; both carry the
		// same interval.
		map.put("allPage", timeInterval);
		map.put(classNameStr, timeInterval);
		logEventWithParams(map, PAGE_USE_TIME_KEY);

		map.clear();
		// After the map is cleared, a second event marks short visits of 15 s or less.
		if (timeSecond <= 15) {
			map.put("allPage", "s<15");
			logEventWithParams(map, PAGE_USE_TIME_KEY);
		}
	}

	/* 广告是否展示 */
	public static void logAdShowHw(boolean isShowHw, boolean isHw, String reason) {
		HashMap<String, String> map = new HashMap<>();
		// 第一组
		if (isHw) {
			// isHw selects the callback labels (loaded or loaderror), otherwise the load-call
			// labels are used; isShowHw picks within the pair.
			map.put("isShow", isShowHw ? "callBack_loaded" : "callBack_loaderror");
		} else {
			map.put("isShow", isShowHw ? "loadExpressAd" : "retunUnLoad");
		}
		logEventWithParams(map, AD_NEWUSER_SHOW_HW_KEY);

		// 第二组
		map.clear();
		// Without a reason only the first event is sent. The reason's key name follows the same
		// isHw split.
		if (TextUtils.isEmpty(reason)) {
			return;
		}

		if (isHw) {
			map.put("callBackReason", reason);
		} else {
			map.put("unLoadReason", reason);
		}
		logEventWithParams(map, AD_NEWUSER_SHOW_HW_KEY);
	}

	/* 接口链接统计：url_admin_list */
	public static void logAdminUrl(String urlStr, String activityName) {
		HashMap map = new HashMap<String, String>();
		String urlStrNew;

		// 1、common 服务器
		if (urlStr.startsWith("http://www.s.example:8800/")) {
			// The substring offset equals the prefix length, so only the path after the port
			// remains. The same holds for the offsets 25 and 34 below.
			urlStrNew = urlStr.substring(26);// 去掉域名前缀，以下类推
			map.put("s_common", urlStrNew);
		} else if (urlStr.startsWith("http://tw.s.example:8800/") || (!TextUtils.isEmpty("")
				&& urlStr.startsWith(""))) {
			// 2、tw 服务器
			if (urlStr.startsWith("http://tw.s.example:8800/")) {
				urlStrNew = urlStr.substring(25);
			} else {
				urlStrNew = urlStr.substring(0);
			}
			// 用户信息
			if (urlStrNew.contains("tw/user/")) {
				// Checks run in this order and the first matching path segment wins. A path that
				// matches none goes to s_other, the same key used for unrecognised hosts.
				map.put("s_userinfo", activityName + "__" + urlStrNew);
			} else if (urlStrNew.contains("tw/question/")) {
				map.put("s_qa", activityName + "__" + urlStrNew);
			} else if (urlStrNew.contains("tw/circle/")) {
				map.put("s_circle", activityName + "__" + urlStrNew);
			} else if (urlStrNew.contains("tw/heji/")) {
				map.put("s_heji", activityName + "__" + urlStrNew);
			} else if (urlStrNew.contains("tw/community/")) {
				map.put("s_cmu", activityName + "__" + urlStrNew);
			} else {
				map.put("s_other", activityName + "__" + urlStrNew);
			}
		} else if (urlStr.startsWith("http://www.quizsite.example:18080/")) {
			// 3、疯狂答题的
			urlStrNew = urlStr.substring(34);
			map.put("s_crazyqa", activityName + "__" + urlStrNew);
		} else {
			urlStrNew = urlStr;
			map.put("s_other", activityName + "__" + urlStrNew);
		}

		// 链接总集
		map.put("all_url_names", activityName + "__" + urlStrNew);
		// Every URL also goes into the three total keys whatever its server. all_urls holds the
		// stripped path, or the full URL for an unrecognised host.
		map.put("all_names", activityName);
		map.put("all_urls", urlStrNew);

		LogUtil.debug("map====" + map);
		logEventWithParams(map, ADMIN_LIST_URL);
	}

	/**
	 * 视频广告类型-提示
	 */
	public static void logGameTypeTiShi(GameType gameType) {
		logVideoShowType(gameType, UmengEventTracker.TYPE_TI_SHI);
	}

	/**
	 * 是否使用了 app 功能点
	 */
	public static void logAppFuncUsed(String appFuncName, boolean funcTimeGreaterAS) {
		// A null or empty name returns without sending. funcTimeGreaterAS chooses the key, and
		// funcTotal counts every call.
		if (TextUtils.isEmpty(appFuncName)) {
			return;
		}
		HashMap<String, String> map = new HashMap<>();
		if (funcTimeGreaterAS) {
			map.put("funcASUsed", appFuncName);
		} else {
			map.put("funcASUsedTimeLess", appFuncName);
		}
		map.put("funcTotal", appFuncName);
		logEventWithParams(map, AS_HAS_USED_APP_FUNC_KEY);
	}

	public static void logTodayShowPass(boolean isTodayShowPass, String continueDay) {
		// The device id from UserInfoHelper is the attribute key, so each device gets its own
		// attribute. The second event appends continueDay, for example pass_3.
		String deviceId = UserInfoHelper.getIdCode2();
		HashMap<String, String> map = new HashMap<>();

		// 第一组
		map.put(deviceId, isTodayShowPass ? "pass" : "unpass");
		logEventWithParams(map, AD_NEWUSER_TODAY_SHOW_KEY);

		// 第二组
		map.clear();
		map.put(deviceId, isTodayShowPass ? "pass_" + continueDay : "unpass_" + continueDay);
		logEventWithParams(map, AD_NEWUSER_TODAY_SHOW_KEY);
	}

	/**
	 * Has the same shape as logAdShowHw but posts under AD_NEWUSER_UNSHOW_KEY, with isUnshow
	 * selecting the callback labels.
	 */
	public static void logAdShowUnshow(boolean isShow, boolean isUnshow, String reason) {
		HashMap<String, String> map = new HashMap<>();

		// 第一组
		if (isUnshow) {
			map.put("isShow", isShow ? "callBack_loaded" : "callBack_loaderror");
		} else {
			map.put("isShow", isShow ? "loadExpressAd" : "retunUnLoad");
		}
		logEventWithParams(map, AD_NEWUSER_UNSHOW_KEY);

		// 第二组(有原因时才记录)
		map.clear();
		if (TextUtils.isEmpty(reason)) {
			return;
		}

		if (isUnshow) {
			map.put("callBackReason", reason);
		} else {
			map.put("unLoadReason", reason);
		}
		logEventWithParams(map, AD_NEWUSER_UNSHOW_KEY);
	}

	//////////////////////// 视频广告统计项 //////////////////////
	/**
	 * 视频广告类型-翻倍
	 */
	public static void logGameTypeFanBei(GameType gameType) {
		logVideoShowType(gameType, UmengEventTracker.TYPE_FAN_BEI);
	}

	// 赚取金币
	public static final int TYPE_EARN_GOLD = 1;
	// 提示
	public static final int TYPE_TI_SHI = 2;
	// 翻倍
	public static final int TYPE_FAN_BEI = 3;
	// 关闭广告
	public static final int TYPE_CLOSE_AD = 4;
	/**
	 * logVideoShowType recognises codes 1 to 6; any other value leaves the type label empty.
	 */
	public static final int TYPE_SD_AUTO_DRAFT = 5;
	public static final int TYPE_SD_REFRESH_QA = 6;

	/**
	 * 按游戏类型记录视频广告展示类型
	 */
	public static void logVideoShowType(GameType gameType, int adShowType) {
		HashMap<String, String> map = new HashMap<>();

		String gameName;
		// A null gameType is reported under the earn-gold name instead of calling getDisplayName.
		if (gameType == null) {
			gameName = "赚取金币";
		} else {
			gameName = GameType.getDisplayName(gameType);
		}

		String videoShowType = "";
		if (adShowType == TYPE_EARN_GOLD) {// 1、赚取金币
			videoShowType = "typeEarnGold";
		} else if (adShowType == TYPE_TI_SHI) {// 2、提示
			videoShowType = "typeTiShi";
		} else if (adShowType == TYPE_FAN_BEI) {// 3、翻倍
			videoShowType = "typeFanBei";
		} else if (adShowType == TYPE_CLOSE_AD) {// 4、关闭
			videoShowType = "typeCloseAd";
		} else if (adShowType == TYPE_SD_AUTO_DRAFT) {
			videoShowType = "typeSDAutoDraft";
		} else if (adShowType == TYPE_SD_REFRESH_QA) {
			videoShowType = "typeSDRefreshQA";
		}
		// 第一组
		map.put("allShow", videoShowType);
		map.put(videoShowType, gameName);
		logEventWithParams(map, AD_VIDEO_SHOW_TYPE_KEY);

		// 第二组
		map.put("allShow", gameName);
		logEventWithParams(map, AD_VIDEO_SHOW_TYPE_KEY);
	}
}
