/*
 * Stores settings and quotas for answering questions. The learner's stage, grade, semester,
 * course, selected unit, mode, record ids and answer info are kept in the preference file
 * PREFS_FILE. Used test and double counts live in UserInfoHelper's OtherInfo (nTW/tTW and
 * nZBFB/tZBFB) and count only when their timestamp falls on the server's current day. Extra test
 * and video-ad counts live in preferences and are zeroed by checkResetTime on a new local day;
 * computeMaxTestNum and addExtraTestNum call it first. An in-memory qaTimeList of answer timings
 * is filled by qaBegin and qaEnd and drives the captcha check.
 */
package com.brivovel.tiwang.prefs.store;

import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtils;
import app.prefs.PrefsUtil;

import com.google.gson.Gson;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.OtherInfo;
import com.brivovel.tiwang.modelocal.level.ExpTask;
import com.brivovel.tiwang.modelocal.level.ExpTaskType;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;
import com.brivovel.tiwang.zhengba.model.AnswerInfos;
import com.brivovel.tiwang.zhengba.model.ZBQaTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * ZhengBa 缓存信息类
 */
public class ZhengBaCache {
    public static int maxTestNumCap = 100;
    public static int maxDoubleAdNum = 30; //每天的最大翻倍次数

    //================================持久存储变量================================
    static final String logTag = "ZhengBaCacheUtil";
    /**
     * Every put and get in this class uses this file, which is separate from the one
     * DailyFlagCache uses.
     */
    private static final String PREFS_FILE = "shared_file_qa";
    public static final String STAGE_KEY = "key_stage_school"; //用户阶段：小学、初中、高中  1,2,3
    public static final String GRADE_KEY = "key_gradenum";  //年级
    public static final String SEMESTER_KEY = "key_semester"; //学期

    public static final String COURSE_KEY = "key_course_kemu";
    /**
     * The prefix is joined with course, grade and semester, so each combination keeps its own
     * selection. For example, course "c", grade 9 and semester 2 give key_unitid_c_9_2.
     */
    public static final String UNIT_ID_KEY_PREFIX = "key_unitid_";// + 课程、年级、学期 存储当前选择
    public static final String UNIT_NAME_KEY_PREFIX = "key_unitname_";// + 课程、年级、学期 存储当前选择
    //================================持久存储变量================================

    public static final int STAGE_PRIMARY = 1;  //小学
    public static final int STAGE_MIDDLE = 2; //初中
    public static final int STAGE_HIGH = 3; //高中

    public static final int MODE_EXPERIENCE = 0; //经验模式
    public static final String MODE_EXPERIENCE_LABEL = "经验模式";
    public static final int MODE_STUDY = 1; //学习模式
    public static final String MODE_STUDY_LABEL = "学习模式";

    public static final String MODE_KEY = "key_TestModel_study_or_exp"; //模式

    /**
     * Holds one string of ids joined by '#', newest first, capped at 200 by saveRecordId.
     */
    public static final String RECORD_IDS_KEY = "key_record_ids";

    public static final String EXTRA_TEST_NUM_KEY = "testnum_exadd"; //额外测试次数 key
    public static final String USED_TEST_NUM_KEY = "testnum_used"; //已经使用的测试次数 key
    public static final String RESET_TIME_KEY = "qanum_reset_time"; //重置时间
    public static final String VIDEO_AD_NUM_KEY = "addqa_by_videoad_num"; //观看广告额外的次数
    public static final String SELECTED_CITY_KEY = "has_selected_city"; //是否已经选择了城市

    public static final String ANSWER_INFOS_KEY = "key_zb_answer_infos";
    public static final String LAST_REQ_SJNAME_KEY = "key_zb_last_req_sjname";

    //================================内存存储变量================================
    public static long lastRefreshTime = 0; //最后刷新时间
    public static int sampleWindow = 5;
    public static int zbTimeLimit = 20;
    public static final int MAX_QA_TIME_RECORDS = 30; //最大的记录数
    public static final int DEFAULT_ADD_NUM = 5;
    /**
     * Index 0 is the newest entry. qaBegin inserts there and trims the list to
     * MAX_QA_TIME_RECORDS. The list is held in memory only and has no locking.
     */
    public static List<ZBQaTime> qaTimeList = new ArrayList<>(); //做题时间
    //================================内存存储变量================================

    /**
     * 新增已经测试次数
     *
     * @param num 增加的次数
     */
    public static void addUsedTestNum(final int num) {
        // getUsedTestNum returns 0 when tTW is not today, so the first answer of a day starts the
        // count from num.
        int newTestNum = getUsedTestNum() + num;
        OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
        boolean isTTWToday = DateUtil.isSameDay(otherInfo.tTW, FirstTimeUtil.getLatestTimeServer());
        int maxNum = getMaxTestNum();
        LogUtils.debug(logTag + " addUsedTestNum isTTWToday=" + isTTWToday + " otherInfo.nTW=" + otherInfo.nTW + " newTestNum=" + newTestNum + " maxTestNum=" + maxNum);
        //上次刷新不足1分钟，或今日次数已超上限时，不刷新
        if (System.currentTimeMillis() - lastRefreshTime < 60 * 1000 || isTTWToday && newTestNum > maxNum) {
            LogUtils.debug(logTag + " addUsedTestNum update by disRefresh isTTWToday=" + isTTWToday + " newTestNum=" + newTestNum + " maxTestNum=" + maxNum);
            updateLocalTestInfo(otherInfo, isTTWToday, newTestNum);
        }
        else {

            // The callback gets the local snapshot so it can fall back to updateLocalTestInfo if
            // the request fails.
            ServerUtil.getUserByUserId(false, new UserTestNumCallback(num, otherInfo, isTTWToday, newTestNum));
        }
    }

    public static void addVideoAdNum() {
        // This reads and then writes with no locking; checkResetTime zeroes the count on a new
        // day.
        put(VIDEO_AD_NUM_KEY, getVideoAdNum() + 1);
    }



    /**
     * 是否需要重置额度
     */
    public static void checkResetTime() {
        // This uses the device's local Calendar, whereas the used-test count is compared against
        // server time.
        Calendar now = Calendar.getInstance();
        Long preTime = get(RESET_TIME_KEY, Long.class, 0L);
        Calendar preC = Calendar.getInstance();
        preC.setTimeInMillis(preTime);

        int preYear = preC.get(Calendar.YEAR);
        int nowYear = now.get(Calendar.YEAR);
        boolean isYear = preYear < nowYear;

        int preDayOfYear = preC.get(Calendar.DAY_OF_YEAR);
        int nowDayOfYear = now.get(Calendar.DAY_OF_YEAR);
        // Example: a stored Dec 31 and a current Jan 1 reset through isYear, even though
        // day-of-year fell from 365 to 1.
        boolean isDayOfYear = isYear || preDayOfYear < nowDayOfYear;

        LogUtils.debug(logTag + " checkResetTime isNewYear==" + isYear + "  preYear=" + preYear +
                " isNewDay=" + isDayOfYear + " preDayOfYear=" + preDayOfYear + " nowDayOfYear=" + nowDayOfYear);

        // A preTime of 0 means no reset was ever stored, so the first call always zeroes the three
        // counters and stamps the current time.
        if (preTime == 0 || isDayOfYear) {
            put(USED_TEST_NUM_KEY, 0);
            put(EXTRA_TEST_NUM_KEY, 0);
            put(VIDEO_AD_NUM_KEY, 0);
            put(RESET_TIME_KEY, now.getTimeInMillis());
        }
    }

    /**
     * 获取缓存信息
     */

    public static AnswerInfos getAnswerInfos() {
        String cacheInfoJson = get(ANSWER_INFOS_KEY, String.class, "");
        LogUtils.debug("getCacheInfo********cacheInfoJson=" + cacheInfoJson);
        // Missing or empty JSON returns null; a Gson parse exception is not caught here and
        // reaches the caller.
        if (TextUtils.isEmpty(cacheInfoJson)) {
            return null;
        }
        AnswerInfos info = new Gson().fromJson(cacheInfoJson, new AnswerInfosType().getType());
        LogUtils.debug("getCacheInfo********info=" + info);
        return info;
    }


    /**
     * 获取当前选择的科目key
     */
    public static String getCourse() {
        return get(COURSE_KEY, String.class, "");
    }

    public static void saveSemester(int semester) {
        put(SEMESTER_KEY, semester);
    }

    /**
     * 获取当前单元名称缓存
     *
     * @return 单元名称
     */
    public static String getUnitName() {
        String course = getCourse();
        int grade = getGrade();
        // The key must match saveUnitName's key, so changing course, grade or semester reads a
        // different slot, which returns "" when nothing is saved there.
        String key = UNIT_NAME_KEY_PREFIX + course + "_" + grade + "_" + getSemester();
        return get(key, String.class, "");
    }

    public static int getGrade() {
        int grade;
        // 如果是高中，默认高三
        if (getStage() == STAGE_HIGH) {
            grade = 12;
        } else if (getStage() == STAGE_PRIMARY) {
            // 小学默认6年级
            grade = 6;
        } else {
            // 初中默认 9年级
            grade = 9;
        }
        return get(GRADE_KEY, Integer.class, grade);
    }

    /**
     * 获取剩余翻倍次数
     *
     * @return 剩余翻倍次数
     */
    public static int getRemainingDoubleAdNum() {
        // Example: max 30 with 12 used gives 18. The result is negative if nZBFB exceeds
        // maxDoubleAdNum.
        return maxDoubleAdNum - getUsedDoubleAdNum();
    }

    /**
     * 获取剩余测试次数
     *
     * @return 剩余测试次数
     */
    public static int getRemainingTestNum() {
        // getMaxTestNum runs checkResetTime first, so on a new day the extra count is cleared
        // before subtracting. The result goes negative once usage passes the max.
        return getMaxTestNum() - getUsedTestNum();
    }

    /**
     * 获取最大测试次数
     *
     * @return 最大测试次数
     */
    public static int getMaxTestNum() {
        ExpTask expTask = LevelExpUtil.buildExpTask(ExpTaskType.test_tiwang);
        return computeMaxTestNum(expTask);
    }


    public static List<String> getRecordIds() {
        String recordIds = get(RECORD_IDS_KEY, String.class, "");
        List<String> idList = new ArrayList<>();
        if (!TextUtils.isEmpty(recordIds)) {
            // A single id has no '#' and is wrapped directly; otherwise the string is split, e.g.
            // "c#b#a" gives [c, b, a]. The split result comes from Arrays.asList and is
            // fixed-size.
            if (!recordIds.contains("#")) {
                idList.add(recordIds);
            } else {
                idList = Arrays.asList(recordIds.split("#"));
            }
        }
        return idList;
    }

    public static int getStage() {
        return get(STAGE_KEY, Integer.class, STAGE_MIDDLE);
    }

    public static int getSemester() {
        // Returns semester 2 when none is saved.
        return get(SEMESTER_KEY, Integer.class, 2);
    }

    public static String getStageName() {
        int stage = getStage();
        // Any stored value other than STAGE_HIGH or STAGE_PRIMARY is treated as middle school.
        return stage == STAGE_HIGH ? "高中" : (stage == STAGE_PRIMARY ? "小学" : "初中");
    }

    public static int getStageCode() {
        int stage = getStage();
        // Uses the same mapping as getStageName, so unknown values give 2.
        return stage == STAGE_HIGH ? 3 : (stage == STAGE_PRIMARY ? 1 : 2);
    }

    /**
     * 模式：
     * 0：经验模式
     * 1：学习模式
     */
    public static int getMode() {
        // Returns study mode (1) when no mode is saved.
        return get(MODE_KEY, Integer.class, MODE_STUDY);
    }

    /**
     * 获取翻倍使用次数
     *
     * @return 返回使用次数
     */
    public static int getUsedDoubleAdNum() {
        OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
        boolean isTFBToday = DateUtil.isSameDay(otherInfo.tZBFB, FirstTimeUtil.getLatestTimeServer());
        LogUtils.debug(logTag + " getUsedDoubleAdNum isSameDay=" + isTFBToday + " 翻倍次数=" + otherInfo.nZBFB);
        // A stale nZBFB is reported as 0 without being cleared; addUsedDoubleAdNum later restarts
        // it at 1.
        return isTFBToday ? otherInfo.nZBFB : 0;
    }

    /**
     * 获取使用次数
     *
     * @return 返回使用次数
     */
    public static int getUsedTestNum() {
        OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
        boolean isTTWToday = DateUtil.isSameDay(otherInfo.tTW, FirstTimeUtil.getLatestTimeServer());
        LogUtils.debug(logTag + " getUsedTestNum isSameDay=" + isTTWToday + " otherInfo.nTW=" + otherInfo.nTW);
        // A tTW from another server day reports 0 without clearing nTW; the next write replaces
        // it.
        return isTTWToday ? otherInfo.nTW : 0;
    }

    public static int getVideoAdNum() {
        return get(VIDEO_AD_NUM_KEY, Integer.class, 0);
    }

    /**
     * 是否是高中
     *
     * @return 高中返回true
     */
    public static boolean isHighSchool() {
        return getStage() == STAGE_HIGH;
    }

    /**
     * 是否需要验证验证码
     * 规则：最近 6 道（经验模式）或 10 道题中都没出过验证码时 需要验证
     *
     * @return 是否需要验证验证码
     */
    public static boolean isNeedShowCaptcha() {
        int capLimit = isExperienceMode() ? 6 : 10;
        // Strictly more than capLimit records are needed, so with capLimit 10 the check first
        // applies at the eleventh answer.
        if (CollectionUtil.isEmpty(qaTimeList) || qaTimeList.size() <= capLimit) {
            return false;
        }
        boolean isCapForQa = false;
        // Scans the newest capLimit entries; one flagged entry is enough to skip the captcha.
        for (int i = 0; i < capLimit; i++) {
            if (qaTimeList.get(i).isShowCaptcha) {
                isCapForQa = true;
            }
        }
        boolean isNeedShowCaptcha = !isCapForQa;
        //如果没有看验证码，就选择一道题目进行验证码认证
        if (isNeedShowCaptcha) {
            // Flagging the newest entry keeps later calls from asking again until that entry falls
            // out of the capLimit window.
            qaTimeList.get(0).isShowCaptcha = true;
        }
        LogUtils.debug("isNeedShowCaptcha********isNeedCaptcha =" + isNeedShowCaptcha);
        return isNeedShowCaptcha;
    }

    public static boolean isExperienceMode() {
        return getMode() == MODE_EXPERIENCE;
    }

    public static void qaBegin() {
        // The list size before insertion is passed as the first argument, with an end time of 0.
        ZBQaTime zbQaTime = new ZBQaTime(qaTimeList.size(), System.currentTimeMillis(), 0L);
        qaTimeList.add(0, zbQaTime);
        // Drops the oldest (last) entry once the size passes MAX_QA_TIME_RECORDS.
        if (qaTimeList.size() > MAX_QA_TIME_RECORDS) {
            qaTimeList.remove(qaTimeList.size() - 1);
        }
        LogUtils.debug("qanormal********qaBegin " + " zbQaTimeList=" + qaTimeList.size());
    }

    public static int qaEnd() {
        // qaBegin must run first: on an empty list, get(0) throws IndexOutOfBoundsException.
        ZBQaTime zbQaTime = qaTimeList.get(0);
        zbQaTime.setEndTime(System.currentTimeMillis());
        // The cast applies to getQaTime's result before the division, so the time is truncated to
        // whole seconds, e.g. 12,900 ms gives 12.
        int qaSecond = (int) zbQaTime.getQaTime() / 1000;
        if (qaTimeList.size() > MAX_QA_TIME_RECORDS) {
            qaTimeList.remove(qaTimeList.size() - 1);
        }
        LogUtils.debug("qanormal********qaEnd " + " qaSecond=" + qaSecond + "  zbQaTimeList=" + qaTimeList.size());
        return qaSecond;
    }


    public static void saveStage(int stage) {
        put(STAGE_KEY, stage);
        // Always overwrites the grade with the stage's default (12, 6 or 9, matching getGrade), so
        // a grade chosen earlier is replaced.
        if (stage == STAGE_HIGH) {
            saveGrade(12);
        } else if (stage == STAGE_PRIMARY) {
            saveGrade(6);
        } else {
            saveGrade(9);
        }
    }

    /**
     * 获取当前选择的单元id
     */
    public static int getUnitId() {
        String course = getCourse();
        int grade = getGrade();
        String key = UNIT_ID_KEY_PREFIX + course + "_" + grade + "_" + getSemester();
        // Returns 0 when no unit is saved for this course, grade and semester.
        return get(key, Integer.class, 0);
    }


    public static void saveAnswerInfos(String jsonInfo) {
        put(ANSWER_INFOS_KEY, jsonInfo);
    }

    public static void saveRecordId(String recordId) {
        List<String> oldRecordIds = getRecordIds();
        List<String> newRecordIds = new ArrayList<>();
        // Copying into a new ArrayList lets the insert work even when getRecordIds returned a
        // fixed-size list.
        newRecordIds.addAll(oldRecordIds);
        newRecordIds.add(0, recordId);
        // Keeps the 200 newest ids; older ones are dropped.
        if (newRecordIds.size() > 200) {
            newRecordIds = newRecordIds.subList(0, 200);
        }
        StringBuilder sbRecordIds = new StringBuilder();
        int size = newRecordIds.size();
        // Joins the ids with '#' and no trailing separator, the format getRecordIds splits. An id
        // that itself contains '#' would come back as several ids.
        for (int i = 0; i < size; i++) {
            sbRecordIds.append(newRecordIds.get(i));
            if (i < size - 1) {
                sbRecordIds.append("#");
            }
        }
        put(RECORD_IDS_KEY, sbRecordIds.toString());
    }

    public static int computeMaxTestNum(ExpTask expTask) {
        // Daily counters are reset first so that a stale extra count is not added on a new day.
        checkResetTime();
        int baseTestNum = expTask.getBaseNum();
        Calendar cal = Calendar.getInstance();
        //如果是周末 增加 20%
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            // The 20% weekend bonus is truncated: a base of 12 becomes 12 + 2 = 14.
            baseTestNum += (int) (baseTestNum * 0.2);
        }
        // getVipAddNum is added only when UserInfoHelper.isWriteBlocked returns true.
        if (UserInfoHelper.isWriteBlocked()) {
            baseTestNum += expTask.getVipAddNum();
        }
        //额外的测试次数
        int extraTestNum = get(EXTRA_TEST_NUM_KEY, Integer.class, 0);
        // Example: a base of 10 on a Saturday gives 12, and 3 extra gives 15.
        return baseTestNum + extraTestNum;
    }

    public static void saveGrade(int grade) {
        put(GRADE_KEY, grade);
    }

    static void updateLocalTestInfo(OtherInfo info, boolean isTTWToday, int newTestNum) {
        // On the same day, nTW only ever rises. On another day, nTW is replaced and tTW is
        // restamped with server time.
        if (isTTWToday) {
            if (info.nTW < newTestNum) {
                info.nTW = newTestNum;
            }
        } else {
            info.nTW = newTestNum;
            info.tTW = FirstTimeUtil.getLatestTimeServer();
        }
        UserInfoHelper.updateOtherInfo(info);
    }

    /**
     * 新增额外做题次数
     *
     * @param num 次数
     * @return 新的额外做题次数
     */
    public static int addExtraTestNum(int num) {
        // The reset runs first so that yesterday's extra count is cleared before adding. Example:
        // old 4 and num 5 give 9.
        checkResetTime();
        int oldNum = get(EXTRA_TEST_NUM_KEY, Integer.class, 0);
        int newNum = oldNum + num;
        put(EXTRA_TEST_NUM_KEY, newNum);
        return newNum;
    }

    /**
     * 保存
     *
     * @param key   key
     * @param value value
     */
    public static <T> void put(String key, T value) {
        PrefsUtil.putValue(MyApplication.getAppContext(), PREFS_FILE, key, value);
    }

    /**
     * 获取值
     *
     * @param key      key
     * @param valClz   类型
     * @param defValue 默认值
     * @param <T>      类型
     * @return 值
     */
    public static <T> T get(String key, Class valClz, T defValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREFS_FILE, key, valClz, defValue);
    }

    /**
     * 新增已经使用的翻倍次数
     */
    public static void addUsedDoubleAdNum() {
        // On the same day, nZBFB is raised to the used count plus 1; on a new day, it restarts at
        // 1 with a fresh tZBFB.
        int newTestNum = getUsedDoubleAdNum() + 1;
        OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
        boolean isTTWToday = DateUtil.isSameDay(otherInfo.tZBFB, FirstTimeUtil.getLatestTimeServer());
        LogUtils.debug(logTag + " addUsedTestNum isSameDay=" + isTTWToday + " 翻倍次数=" + otherInfo.nZBFB + " newDoubleNum=" + newTestNum);
        if (isTTWToday) {
            if (otherInfo.nZBFB < newTestNum) {
                otherInfo.nZBFB = newTestNum;
            }
        } else {
            otherInfo.nZBFB = 1;
            otherInfo.tZBFB = System.currentTimeMillis();
        }
        UserInfoHelper.updateOtherInfo(otherInfo);
    }


    public static void saveCourse(String course) {
        put(COURSE_KEY, course);
    }

    public static void saveUnitId(int unitId) {
        // The key uses the current course, grade and semester, so those must be saved before the
        // unit; saving them afterwards points to another slot.
        put(UNIT_ID_KEY_PREFIX + getCourse() + "_" + getGrade() + "_" + getSemester(), unitId);
    }

    public static void saveUnitName(String unitName) {
        put(UNIT_NAME_KEY_PREFIX + getCourse() + "_" + getGrade() + "_" + getSemester(), unitName);
    }

    public static String gradeName(int grade) {
        // Only grades 4 to 12 have names; any other value, including 1 to 3, gives an empty
        // string.
        switch (grade) {
            case 4:
                return "四年级";
            case 5:
                return "五年级";
            case 6:
                return "六年级";
            case 7:
                return "七年级";
            case 8:
                return "八年级";
            case 9:
                return "九年级";
            case 10:
                return "高一";
            case 11:
                return "高二";
            case 12:
                return "高三";
            default:
                return "";
        }
    }
}
