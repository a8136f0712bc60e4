/*
 * Sends analytics events to the Umeng SDK through MobclickAgent and holds the event id strings
 * that callers pass as the event name. When AppFlags.enabled is set, both send methods post
 * directly. Otherwise they post only after the user has agreed to the privacy terms and
 * AppStoreUtil allows the SDK, and they initialise Umeng first; in every other case the event is
 * dropped. logNewUserShow builds up to four parameter maps for one event id, reusing a single
 * HashMap that it clears after each send. It marks the first show and first non-show of a day with
 * two static flags and timestamps kept in shared preferences.
 */
package com.brivovel.tiwang.util.aumeng;

import android.content.Context;
import android.text.TextUtils;

import com.brivovel.tiwang.common.config.AppFlags;
import app.ntp.time.DateUtil;

import com.umeng.analytics.MobclickAgent;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.privacy.dialog.PrivacyUtil;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;

import java.util.HashMap;

public class UmengEventLogger {

	/**
	 * Event ids handed to logEvent or logEventWithParams as urlStr. The string value, not the
	 * field name, is what goes to MobclickAgent.onEvent as the event id.
	 */
	public final static String ZB_COURSES_URL = "url_zb_courses";
	public final static String CQA_NEXT_QAGROUP_URL = "url_cqa_next_qagroup";
	public final static String ZB_UNITLIST_URL = "url_zb_unitlist";
	public final static String CQA_DETAIL_LIST_URL = "url_cqa_detail_list";
	public final static String ZB_QUESTION_LIST_URL = "url_zb_question_list";
	public final static String CMU_CREATE_URL = "url_cmu_create";
	public final static String ZB_POST_QARESULT_URL = "url_zb_post_qaresult";
	public final static String CMU_UPDATE_URL = "url_cmu_update";
	public final static String ZB_QA_INFOS_URL = "url_zb_qa_infos";
	public final static String CMU_DELETE_URL = "url_cmu_delete";
	public final static String OG_IMG_IDIOM_URL = "url_og_img_idiom";
	public final static String CMU_DETAIL_URL = "url_cmu_detail";
	public final static String OG_NJJZW_URL = "url_og_njjzw";
	public final static String CMU_JOIN_URL = "url_cmu_join";
	public final static String OG_NLXL_URL = "url_og_nlxl";
	public final static String CMU_EXIST_URL = "url_cmu_exist";
	public final static String OG_SUIJI_URL = "url_og_suiji";
	public final static String CMU_REMOVE_URL = "url_cmu_remove";
	public final static String OG_BAIKE_URL = "url_og_baike";
	public final static String CMU_MY_INFO_URL = "url_cmu_myCmuInfo";
	public final static String OG_IDIOM_JIELONG_URL = "url_og_idiom_jielong";
	public final static String CMU_USERLIST_URL = "url_cmu_userlist";
	public final static String OG_MIYU_URL = "url_og_miyu";

	public final static String CMU_CHAT_LIST_URL = "url_cmu_chat_list";

	public final static String WORLD_CHAT_LIST_URL = "url_world_chat_list";
	public final static String CMU_CHAT_SUBMIT_URL = "url_cmu_chat_submit";
	public final static String WORLD_CHAT_SUBMIT_URL = "url_world_chat_submit";
	public final static String CMU_ARTICLE_LIST_URL = "url_cmu_article_list";
	public final static String SINGLE_CHAT_SUBMIT_URL = "url_single_chat_submit";
	public final static String CMU_ARTICLE_WRITE_URL = "url_cmu_article_write";
	public final static String USER_FOLLOW_URL = "url_user_follow";
	public final static String CMU_ARTICLE_UPDATE_URL = "url_cmu_article_update";
	public final static String USER_UNFOLLOW_URL = "url_user_unfollow";
	public final static String CMU_ARTICLE_DETAIL_URL = "url_cmu_article_detail";
	public final static String USER_FOLLOW_LIST_URL = "url_user_follow_list";
	public final static String CMU_ARTICLE_COMMENT_SUBMIT_URL = "url_cmu_article_comment_submit";
	public final static String USER_FANS_LIST_URL = "url_user_fans_list";
	public final static String CMU_ARTICLE_COMMENT_LIST_URL = "url_cmu_article_comment_list";
	public final static String USER_SEARCH_URL = "url_user_search";
	public final static String SCHAT_NOTVIEW_URL = "url_schat_notview";
	public final static String XXQ_ARTICLE_LIST_URL = "url_xxq_article_list";
	public final static String SCHAT_CHATLIST_URL = "url_schat_chatlist";
	public final static String XXQ_SUBMIT_URL = "url_xxq_submit";
	public final static String SCHAT_SUBMIT_URL = "url_schat_submit";
	public final static String XXQ_UPDATE_URL = "url_xxq_update";
	public final static String AD_NEWUSER_SHOW_KEY = "ad_newuser_show";
	public final static String ARTICLE_IMG_UPLOAD_URL = "url_article_img_upload";
	public final static String AD_NEWUSER_TODAY_UNSHOW_KEY = "ad_newuser_today_unshow";
	public final static String XXQ_COMMENT_LIST_URL = "url_xxq_comment_list";
	public final static String AD_NEWUSER_TODAY_UNSHOW_HW_KEY = "ad_newuser_today_unshow_hw";
	public final static String XXQ_COMMENT_SUBMIT_URL = "url_xxq_comment_submit";
	public final static String AD_NEWUSER_TODAY_SHOW_HW_KEY = "ad_newuser_today_show_hw";
	public final static String EXP_TASK_VIDEOAD_KEY = "exp_task_videoad";
	public final static String COM_GET_START_KEY = "com_getStart";
	public final static String XXQ_PRAISE_URL = "url_xxq_praise";
	public final static String START_CITY_EMPTY_SETCACHE_KEY = "start_city_empty_setcache";
	public final static String COM_AD_INFO_KEY = "com_adInfo";
	public final static String XXQ_MESSAGE_COUNT_URL = "url_xxq_message_count";
	public final static String START_CITY_EMPTY_KEY = "start_city_empty";
	public final static String COM_SEND_MESSAGE_KEY = "com_sendMessage";
	public final static String XXQ_MESSAGE_LIST_URL = "url_xxq_message_list";
	public final static String START_CITY_OK_KEY = "start_city_ok";
	public final static String COM_WX_LOGIN_URL = "url_com_wxLogin";
	public final static String XXQPYQ_SHARE_URL = "url_xxqpyq_share";
	public final static String PAGE_USE_TIME_KEY = "page_use_time";
	public final static String COM_PERMISSION_URL = "url_com_permission";
	public final static String XXQ_DETAIL_URL = "url_xxq_detail";
	public final static String FULL_STUDY_KEY = "full_study";
	public final static String COMG_APP_INFO_URL = "url_comg_appInfo";
	public final static String XXQ_COMMENT_STATUS_URL = "url_xxq_comment_status";
	public final static String AS_SHOW_VIDEO_KEY = "as_show_video";
	public final static String COMG_APP_SHARE_URL = "url_comg_appShare";
	public final static String XXQ_BEST_ANSWER_URL = "url_xxq_best_answer";
	public final static String AS_CITY_TYPE_KEY = "as_city_type";
	public final static String COMG_APP_COMMENT_URL = "url_comg_appComment";
	public final static String XXQ_SEARCH_URL = "url_xxq_search";
	public final static String AS_HAS_USED_APP_FUNC_KEY = "as_has_used_app_func";
	public final static String COMG_APP_INSTALL_URL = "url_comg_appInstall";
	public final static String XXQ_GOOD_URL = "url_xxq_good";
	public final static String AD_NEWUSER_UNSHOW_HW_KEY = "ad_newuser_unshow_hw";
	public final static String COMG_USER_AWARD_URL = "url_comg_userAward";
	public final static String XXQ_BAD_URL = "url_xxq_bad";
	public final static String AD_NEWUSER_TODAY_SHOW_KEY = "ad_newuser_today_show";
	public final static String USER_REGISTER_URL = "url_user_register";
	public final static String PYQ_SUBMIT_URL = "url_pyq_submit";
	public final static String AD_NEWUSER_UNSHOW_KEY = "ad_newuser_unshow";
	public final static String USER_INFO_DEVICEID_URL = "url_user_info_deviceid";
	public final static String PYQ_STICK_URL = "url_pyq_stick";
	public final static String AD_NEWUSER_SHOW_HW_KEY = "ad_newuser_show_hw";
	public final static String USER_INFO_USERID_URL = "url_user_info_userid";
	public final static String PYQ_GOOD_URL = "url_pyq_good";
	public final static String AD_VIDEO_SHOW_TYPE_KEY = "ad_video_show_type";
	public final static String USER_INFO_OPENID_URL = "url_user_info_openid";
	public final static String PYQ_BAD_URL = "url_pyq_bad";
	public final static String USER_UPDATE_URL = "url_user_update";
	public final static String PYQ_LIST_URL = "url_pyq_list";
	public final static String USER_HEADIMG_UPLOAD_URL = "url_user_headImg_upload";
	public final static String PYQ_PRAISE_URL = "url_pyq_praise";
	public final static String USER_BGIMG_UPLOAD_URL = "url_user_bgImg_upload";
	public final static String PYQ_COMMENT_STATUS_URL = "url_pyq_comment_status";
	public final static String USER_BIND_WX_URL = "url_user_bind_wx";
	public final static String PYQ_DETAIL_URL = "url_pyq_detail";
	public final static String USER_BIND_QQ_URL = "url_user_bind_qq";
	public final static String PYQ_COMMENT_LIST_URL = "url_pyq_comment_list";
	public final static String CLOCKIN_INFOS_URL = "url_clockin_infos";
	public final static String PYQ_COMMENT_SUBMIT_URL = "url_pyq_comment_submit";
	public final static String DOCLOCKIN_URL = "url_doclockin";
	public final static String PYQ_MESSAGE_COUNT_URL = "url_pyq_message_count";
	public final static String RANK_GLOBAL_URL = "url_rank_global";
	public final static String PYQ_MESSAGE_LIST_URL = "url_pyq_message_list";
	public final static String RANK_OTHER_URL = "url_rank_other";
	public final static String ADMIN_LIST_URL = "url_admin_list";
	public final static String RANK_ZHENGBA_URL = "url_rank_zhengba";
	public final static String CENTER_INFO_KEY = "center_info";
	public final static String ADD_EXP_URL = "url_addexp";
	public final static String CQA_CATEGORY_URL = "url_cqa_category";
	public final static String GET_CITYS_URL = "url_getcitys";
    public final static String CQA_CUR_QAGROUP_URL = "url_cqa_cur_qagroup";




	/**
	 * Posts an event with no attributes. Without the flag, preInitUmeng and initUmeng run again on
	 * every call before onEvent. A call made before privacy consent, or while the SDK is
	 * disallowed, records nothing and is not kept for later.
	 */
	public static void logEvent(String urlStr) {
		if (AppFlags.enabled) {
			MobclickAgent.onEvent(MyApplication.getAppContext(), urlStr);
		} else {
			// 已同意隐私协议且允许使用 SDK 时，先初始化友盟再发送
			if (PrivacyUtil.isAgreePrivacy() && AppStoreUtil.isCanUseSdk()) {
				// Initialisation has to come before onEvent in this branch. Both init calls use
				// the application context and AppInitializer.umengAppKey.
				app.AppInitializer.preInitUmeng(MyApplication.getAppContext(), AppInitializer.umengAppKey);
				app.AppInitializer.initUmeng(MyApplication.getAppContext(), AppInitializer.umengAppKey);
				MobclickAgent.onEvent(MyApplication.getAppContext(), urlStr);
			}
		}
	}

	/**
	 * Uses the same gating as logEvent, but sends the map's key/value pairs as event attributes.
	 * The map goes straight to onEvent, even when it is empty.
	 */
	public static void logEventWithParams(HashMap<String, String> mapParams, String urlStr) {
		if (AppFlags.enabled) {
			MobclickAgent.onEvent(MyApplication.getAppContext(), urlStr, mapParams);
		} else {
			// 已同意隐私协议且允许使用 SDK 时，先初始化友盟再发送
			if (PrivacyUtil.isAgreePrivacy() && AppStoreUtil.isCanUseSdk()) {
				app.AppInitializer.preInitUmeng(MyApplication.getAppContext(), AppInitializer.umengAppKey);
				app.AppInitializer.initUmeng(MyApplication.getAppContext(), AppInitializer.umengAppKey);
				MobclickAgent.onEvent(MyApplication.getAppContext(), urlStr, mapParams);
			}
		}
	}

	/** 本次运行中是否已处理过展示/未展示的当日首次记录 */
	private static boolean todayPushShowSent = false;
	/**
	 * Like todayPushShowSent, this flag resets only when the process restarts. Once it is true,
	 * later non-show calls in the same run skip the daily check.
	 */
	private static boolean todayPushUnShowSent = false;

	/**
	 * Records one ad show or non-show at position positionNameBack. isTodayIns adds the
	 * today-specific keys, and a null or empty reason is sent as 无原因. Each group is a separate
	 * event under AD_NEWUSER_SHOW_KEY, so one call can post up to four events.
	 */
	public static void logNewUserShow(boolean isShow, String positionNameBack, boolean isTodayIns,
			String reason) {
		Context context = MyApplication.getAppContext();
		// 第一组：渠道与原因
		HashMap<String, String> map = new HashMap<>();
		if (isTodayIns) {
			// Key names switch on isShow. For example, isShow=false, isTodayIns=true and position
			// p give todayInsUnShow=p, unShowChannel=p and unShowReason=reason.
			map.put(isShow ? "todayInsShow" : "todayInsUnShow", positionNameBack);
		}
		map.put(isShow ? "showChannel" : "unShowChannel", positionNameBack);
		map.put(isShow ? "showReason" : "unShowReason", TextUtils.isEmpty(reason) ? "无原因" : reason);
		logEventWithParams(map, AD_NEWUSER_SHOW_KEY);
		// The map must be cleared because the next group refills the same map; without this, group
		// one's keys would be sent again.
		map.clear();

		// 第二组：isShow、位置名、是否当日推
		map.put("isShow", isShow ? "isShow" : "unShow");
		// The position name itself becomes a key here, so every position gets its own isShow or
		// unShow count.
		map.put(positionNameBack, isShow ? "isShow" : "unShow");
		if (isTodayIns) {
			map.put("todayInsShow", isShow ? "todayInsShow" : "todayInsUnShow");
		}
		logEventWithParams(map, AD_NEWUSER_SHOW_KEY);
		map.clear();

		// 第三组：当日推
		if (isTodayIns) {
			// This group is sent only for isTodayIns. It puts the today variant into both the
			// position key and isShow.
			if (isShow) {
				map.put(positionNameBack, "todayInsShow");
				map.put("isShow", "todayInsShow");
			} else {
				map.put(positionNameBack, "todayInsUnShow");
				map.put("isShow", "todayInsUnShow");
			}
			logEventWithParams(map, AD_NEWUSER_SHOW_KEY);
			map.clear();
		}

		// 第四组：当日首次
		if (isShow && !todayPushShowSent) {
			// The timestamp saved under keyTodayPushShow decides whether this is the day's first
			// show, and a missing value reads as 0L. showUser and the new timestamp are written
			// only when the stored time is not today.
			if (!DateUtil.isToday(SharedPrefUtil.getSharedLong("keyTodayPushShow", 0L))) {
				map.put("isShow", "showUser");
				if (isTodayIns) {
					map.put("todayInsShowUser", "todayInsShowUser");
				}
				SharedPrefUtil.saveSharedValue(context, "keyTodayPushShow", System.currentTimeMillis());
			}
			// The flag is set even when today was already recorded, so later shows in this run
			// skip the preference read. The day's first show is therefore detected at most once
			// per process.
			todayPushShowSent = true;
		} else if (!isShow && !todayPushUnShowSent) {
			if (!DateUtil.isToday(SharedPrefUtil.getSharedLong("keyTodayPushUnShow", 0L))) {
				map.put("isShow", "unShowUser");
				if (isTodayIns) {
					map.put("todayInsShowUser", "todayInsUnShowUser");
				}
				SharedPrefUtil.saveSharedValue(context, "keyTodayPushUnShow", System.currentTimeMillis());
			}
			todayPushUnShowSent = true;
		}
		// This send happens in every case, even when neither branch added anything, so a call
		// after the day's first posts the event with an empty map.
		logEventWithParams(map, AD_NEWUSER_SHOW_KEY);
		map.clear();
	}
}
