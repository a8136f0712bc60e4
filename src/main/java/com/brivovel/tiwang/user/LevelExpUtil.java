/*
 * Tracks daily experience tasks and awards experience for them. Done counts come from three
 * places: the test caches for the two quiz types, fields on the user's OtherInfo for the crazy,
 * video-ad and open-app tasks, and the level preferences file for the rest. getTaskDoneNum reads
 * these counts and zeroes daily counts from an earlier server day. buildExpTask turns a type into
 * an ExpTask with its limits and a description, and getExpTaskList assembles and orders those
 * tasks. addTaskExp and addTaskNumExp check the limit, record one more completion and send the
 * experience either through UserInfoService or through ServerUtil with a callback.
 */
package com.brivovel.tiwang.user;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.prefs.PrefsUtil;
import app.image2.ScreenUtils;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.model.userinfo.OtherInfo;
import com.brivovel.tiwang.modelocal.level.ExpTask;
import com.brivovel.tiwang.modelocal.level.ExpTaskType;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.testnum.SuiJiCache;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.zixi.ZiXiConstants;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;
import com.brivovel.tiwang.util.appstore.FullStudyUtil;
import com.brivovel.tiwang.util2.ExpReportUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LevelExpUtil {
    private static final String TAG = "LevelExpUtil";

    /**
     * Shows the level dialog with the custom text. The level defaults to 1 and only appears in the
     * generated message, which is used when customContent is empty.
     */
    public static void showLevelRequiredDialog(Activity activity,String customContent) {
        showLevelRequiredDialog(activity,1,customContent);
    }
    /**
     * Shows the generated message that names the required level.
     */
    public static void showLevelRequiredDialog(Activity activity, int level) {
        showLevelRequiredDialog(activity,level,null);
    }
    /**
     * Builds a cancelable alert whose text is customContent, or a generated message stating the
     * required level when customContent is null or empty. The submit button is wired to an
     * ActivityLevelListener for the activity.
     */
    public static void showLevelRequiredDialog(Activity activity, int level,String customContent) {
        String textContent = customContent;
        if (TextUtils.isEmpty(customContent)) {
            textContent = "等级不足，本功能需要等级达到" + level + "级，先去升级后再来体验吧！";
        }
        DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(textContent,
                new ActivityLevelListener(activity));
        dialogContent.submitText = "了解升级";
        dialogContent.cancelText = "返回";
        dialogContent.cancelable = true;
        // The height is 33% of the screen width in integer math, e.g. a screen 1080 px wide gives
        // 1080*33/100 = 356.
        dialogContent.height = ScreenUtils.getScreenWidth(activity) * 33 / 100;
        DialogHelper.showAlert(activity, dialogContent);
    }

    /**
     * Returns how many times the task was done, taking the source per type: the two test caches
     * directly, the OtherInfo fields for test_crazy, video_ad and open_app, and the level
     * preferences otherwise. The two cache-backed types return before the day check below.
     */
    public static int getTaskDoneNum(ExpTaskType expTaskType) {
        if (expTaskType == ExpTaskType.test_tiwang) {
            return ZhengBaCache.getUsedTestNum();
        }
        if (expTaskType == ExpTaskType.test_suiji) {
            return SuiJiCache.getUsedTestNum();
        }
        OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
        long usedTime = 0;
        int usedNum = 0;
        if (expTaskType == ExpTaskType.test_crazy) {
            usedTime = otherInfo.tExCqa;
            usedNum = otherInfo.nExCqa;
        } else if (expTaskType == ExpTaskType.video_ad) {
            usedTime = otherInfo.tExVAd;
            usedNum = otherInfo.nExVAd;
        } else if (expTaskType == ExpTaskType.open_app) {
            usedTime = otherInfo.tExOA;
            usedNum = otherInfo.nExOA;
        } else {
            usedTime = getSavedTaskDoneTime(expTaskType);
            usedNum = getSavedTaskDoneNum(expTaskType);
        }
        // The day is compared against the latest server time from FirstTimeUtil, not the device
        // clock. For daily tasks a count recorded on another day reads as 0, e.g. 3 done yesterday
        // returns 0 today; non-daily tasks keep their count.
        boolean isSameDay = DateUtil.isSameDay(usedTime, FirstTimeUtil.getLatestTimeServer());
        if (expTaskType.isDaily()) {
            if (!isSameDay) {
                usedNum = 0;
            }
        }
        LogUtil.debug(TAG + " getTaskDoneNum expTaskType=" + expTaskType + " isSameDay=" + isSameDay + " usedNum=" + usedNum + "  usedtime=" + DateUtil.formatCompactTime(usedTime));
        return usedNum;
    }

    /**
     * Reads the count stored under task_done_num_ plus the type key, or 0 when none was saved.
     */
    private static int getSavedTaskDoneNum(ExpTaskType expTaskType) {
        String numKey = TASK_DONE_NUM_KEY_PREFIX + expTaskType.getKey();
        int savedNum = getSharedLevel(numKey, Integer.class, 0);
        return savedNum;
    }

    /**
     * Reads the server time of the last recorded completion, stored under task_done_time_ plus the
     * type key, or 0 when none was saved.
     */
    private static long getSavedTaskDoneTime(ExpTaskType expTaskType) {
        String timeKey = TASK_DONE_TIME_KEY_PREFIX + expTaskType.getKey();
        long savedTime = getSharedLevel(timeKey, Long.class, 0L);
        return savedTime;
    }

    /**
     * Stores the count as given, not added to, together with the current server time, so
     * getTaskDoneNum can later tell whether the count belongs to today.
     */
    public static void saveTaskDone(ExpTaskType expTaskType, int doneNum) {
        String numKey = TASK_DONE_NUM_KEY_PREFIX + expTaskType.getKey();
        String timeKey = TASK_DONE_TIME_KEY_PREFIX + expTaskType.getKey();
        saveSharedLevel(numKey, doneNum);
        saveSharedLevel(timeKey, FirstTimeUtil.getLatestTimeServer());
    }

    /**
     * Builds the task list shown to the user. With isExpArea true every listed type is added;
     * otherwise the tiwang test, video-ad and article tasks appear only when the full-study,
     * new-user-ad or store-allowed check passes. The suiji, zixi, more-game and crazy tasks are
     * always present, and open_app is never added.
     */
    public static List<ExpTask> getExpTaskList(boolean isExpArea) {
        boolean isNewUserShowAd = AppStoreUtil.isNewUserShowAd();
        boolean isShowFullStudy = FullStudyUtil.showFullStudy(MyApplication.getAppContext());

        List<ExpTask> allList = new ArrayList<>();
        if (isExpArea || isShowFullStudy) {
            ExpTask testExpTask = buildExpTask(ExpTaskType.test_tiwang);
            allList.add(testExpTask);
        }
        ExpTask suijiExpTask = buildExpTask(ExpTaskType.test_suiji);
        allList.add(suijiExpTask);
        if (isExpArea || isNewUserShowAd) {
            ExpTask adExpTask = buildExpTask(ExpTaskType.video_ad);
            allList.add(adExpTask);
        }
        ExpTask zixiExpTask = buildExpTask(ExpTaskType.exp_zixi);
        allList.add(zixiExpTask);
        ExpTask moreGameExpTask = buildExpTask(ExpTaskType.test_moregame);
        allList.add(moreGameExpTask);
        ExpTask crazyExpTask = buildExpTask(ExpTaskType.test_crazy);
        allList.add(crazyExpTask);
        if (isExpArea || AppStoreUtil.isAllowed(false)) {
            ExpTask articleExpTask = buildExpTask(ExpTaskType.article_goodbad);
            allList.add(articleExpTask);
        }
        // 已完成的任务排在后面，未完成的排在前面
        List<ExpTask> resultList = new ArrayList<>();
        // Walking backwards and inserting unfinished tasks at index 0 keeps them at the front in
        // build order, while finished tasks are appended and so end up reversed. E.g. [A done, B
        // open, C done] becomes [B, C, A].
        for (int i=(allList.size()-1); i>=0; i--) {
            ExpTask expTask = allList.get(i);
            if (expTask.getDoneNum() >= expTask.getBaseNum()) {
                resultList.add(expTask);
            } else {
                resultList.add(0, expTask);
            }
        }

        return resultList;
    }

    /**
     * Creates an ExpTask for the type with its limits, experience per completion and current done
     * count, plus a Chinese description built from those values. The remaining count in the text
     * is target minus done. open_app, and any type without a case, leave the result null.
     */
    public static ExpTask buildExpTask(ExpTaskType expTaskType) {
        String key = expTaskType.getKey();
        String name = expTaskType.getName();
        boolean dailyTask = expTaskType.isDaily();
        ExpTask expTask  = null;
        StringBuilder descBuilder = new StringBuilder();

        switch (expTaskType) {
            case test_tiwang:
                // The tiwang test takes its cap and its done count from ZhengBaCache, and passes
                // half the cap, truncated, as the next argument. Its text says experience starts
                // above 3 correct answers, which matches getQaTaskExp.
                expTask = new ExpTask(key, name, ZhengBaCache.maxTestNumCap, (int)(ZhengBaCache.maxTestNumCap*0.5),
                        1, 0,  dailyTask, ZhengBaCache.getUsedTestNum());
                int doneNum = expTask.getDoneNum();
                int totalNum = expTask.getTargetNum();
                expTask.setDescript(descBuilder.append("每日可获经验挑战：" + totalNum + "次\n")
                        .append("今日已经挑战：" + doneNum + "次；")
                        .append("今日剩余：" + (totalNum - doneNum) + "次\n")
                        .append("答对3题以上可得经验，")
                        .append("正确率越高加经验越多").toString());
                break;
            case test_suiji:
                // Follows the same pattern, using SuiJiCache's highLimit and its usage count.
                expTask = new ExpTask(key, name, SuiJiCache.highLimit, (int)(SuiJiCache.highLimit*0.5),
                        2, 0,   dailyTask, SuiJiCache.getUsedTestNum());
                doneNum = expTask.getDoneNum();
                totalNum = expTask.getTargetNum();
                expTask.setDescript(descBuilder.append("每日可获经验挑战：" + totalNum + "次\n")
                        .append("今日已挑战：" + doneNum + "次；")
                        .append("今日剩余：" + (totalNum - doneNum) + "次\n")
                        .append("每对一题可加经验：" + expTask.getExpOnce() + "点").toString());
                break;
            case test_crazy:
                // One run per day; the text reports CRAZY_TASK_SECONDS as whole minutes, 180/60 =
                // 3.
                expTask = new ExpTask(key, name, 1,
                        0, CRAZY_TASK_EXP, 0,  dailyTask, getTaskDoneNum(expTaskType));
                descBuilder.append("每日强化训练答题：" + (CRAZY_TASK_SECONDS/60) + "分钟")
                        .append("可加经验值：" + CRAZY_TASK_EXP + "点");
                expTask.setDescript(descBuilder.toString());
                break;
            case article_goodbad:
                // Capped by ARTICLE_GOODBAD_COUNT. This count and the video-ad values are
                // non-final statics, so each build reads whatever they hold at call time.
                expTask = new ExpTask(key, name, ARTICLE_GOODBAD_COUNT,
                        0, ARTICLE_GOODBAD_EXP, 0,  dailyTask, getTaskDoneNum(expTaskType));
                doneNum = expTask.getDoneNum();
                totalNum = expTask.getTargetNum();
                descBuilder.append("对朋友圈或学习圈文章好评或差评每次得：" + expTask.getExpOnce() + "点\n");
                descBuilder.append("今日剩余：" + (totalNum-doneNum) + "次");
                expTask.setDescript(descBuilder.toString());
                break;
            case open_app:
                break;
            case test_moregame:
                // Uses a fixed cap of 100000 and 1 experience per completion; the description
                // states the per-level range.
                expTask = new ExpTask(key, name, 100000,
                        0, 1, 0,  dailyTask, getTaskDoneNum(expTaskType));
                doneNum = expTask.getDoneNum();
                totalNum = expTask.getTargetNum();
                descBuilder.append("挑战更多玩法(每天随机5个玩法可获得经验，认准玩法名字下有标记‘+经验’)，每新过一关可获得2-10" +
                        "点经验(具体以难度和耗时为准)");
                expTask.setDescript(descBuilder.toString());
                break;
            case exp_zixi:
                // The cap is ZiXiConstants.DEFAULT_INTERVAL_MS divided by 10 in integer division.
                expTask = new ExpTask(key, name, ZiXiConstants.DEFAULT_INTERVAL_MS/10,
                        0, 1, 0, dailyTask, getTaskDoneNum(expTaskType));
                doneNum = expTask.getDoneNum();
                totalNum = expTask.getTargetNum();
                descBuilder.append("点击正在自习的教室右上角领经验，每" +
                        ZiXiConstants.DEFAULT_MINUTES +
                        "秒可得1点经验，每日最多领取" + ZiXiConstants.DEFAULT_INTERVAL_MS);
                expTask.setDescript(descBuilder.toString());
                break;
            case video_ad:
                // The daily flag is passed as true here regardless of the type's isDaily value.
                expTask = new ExpTask(key, name, VIDEO_AD_COUNT,
                        0, VIDEO_AD_EXP, 0,  true, getTaskDoneNum(expTaskType));
                doneNum = expTask.getDoneNum();
                totalNum = expTask.getTargetNum();
                descBuilder.append("每日看一次广告小视频可加经验：" +
                        expTask.getExpOnce() + "点\n");
                descBuilder.append("今日已看：" + doneNum + "次；")
                        .append("今日剩余：" + (totalNum-doneNum) + "次");
                expTask.setDescript(descBuilder.toString());
                break;
        }
        return expTask;
    }
	/**
     * 增加某个经验任务的经验，成功后会回调onExpAdded方法，如果经验满了会回调onTaskLimitReached
     */
    public static int addTaskNumExp(ExpTaskType expTaskType, int addExpNum, IAddExpCallBack iAddExpCallBack) {
        // Rebuilds the task and re-reads the done count, so the limit check uses current values.
        // Returns the experience granted, or 0 when the limit was already reached.
        ExpTask expTask = LevelExpUtil.buildExpTask(expTaskType);
        int curNum = LevelExpUtil.getTaskDoneNum(expTaskType);
        LogUtils.debug(TAG + " addTaskNumExp expTaskType=" + expTaskType + " curNum=" + curNum + "  addExpNum=" + addExpNum + "  getTotalNum=" + expTask.getTargetNum());
        // Below the target the completion is recorded as curNum+1, e.g. 9 of 10 saves 10 and
        // grants the experience. The next call sees 10 and reports the limit instead.
        if (curNum < expTask.getTargetNum()) {
            LevelExpUtil.saveTaskDone(expTaskType, curNum+1);
            boolean expSaveToServer = true;
            // The type picks the delivery route: more-game, zixi and the two quiz tests go through
            // UserInfoService.addExp, and every other type goes through addExpToServer. Crazy,
            // video-ad and open-app also raise their OtherInfo count, which is what getTaskDoneNum
            // reads for them.
            if (expTaskType == ExpTaskType.test_moregame || expTaskType == ExpTaskType.exp_zixi) {
                expSaveToServer = true;
            } else if (expTaskType == ExpTaskType.test_tiwang || expTaskType == ExpTaskType.test_suiji) {
                expSaveToServer = true;
            } else if (expTaskType == ExpTaskType.test_crazy || expTaskType == ExpTaskType.video_ad
                    || expTaskType == ExpTaskType.open_app) {
                expSaveToServer = false;
                addUsedTestNum(expTaskType, 1);
            } else if (expTaskType == ExpTaskType.article_goodbad) {
                expSaveToServer = false;
            } else {
                expSaveToServer = false;
                ToastUtils.showLongToast(MyApplication.getAppContext(), expTaskType.getKey() + "任务未处理");
            }
            if (addExpNum > 0) {
                // On the UserInfoService route the callback fires at once and reports success. On
                // the other route the result reaches the callback through AddExpResultHandler, and
                // ExpReportUtil is also given the amount.
                if (expSaveToServer) {
                    UserInfoService.addExp(addExpNum, expTaskType.getKey());
                    if (iAddExpCallBack != null) {
                        iAddExpCallBack.onExpAdded(true, addExpNum, null);
                    }
                } else {
                    LevelExpUtil.addExpToServer(MyApplication.getAppContext(), addExpNum, expTaskType, iAddExpCallBack);
                    ExpReportUtil.addExp(expTaskType.getKey(), addExpNum);
                }
            } else {
                // Zero or negative experience still counts the completion and reports success with
                // 0.
                if (iAddExpCallBack != null) iAddExpCallBack.onExpAdded(true, 0, null);
            }
            LogUtils.debug(TAG + " addTaskNumExp saveValue addExpNum=" + addExpNum + "  needExp=" + UserInfoHelper.getUserInfo().getAllNeedExp());
        } else {
            if (iAddExpCallBack != null) iAddExpCallBack.onTaskLimitReached();
            addExpNum = 0;
        }
        return addExpNum;
    }
    /**
     * Maps correct answers to experience: 3 or fewer give 0, 4-5 give the count itself, 6-9 add 1
     * to 4 extra, and 10 or more add 5. E.g. 8 gives 11; when isWriteBlocked is true a further
     * 30%, truncated, is added, so 11 becomes 14.
     */
    public static int getQaTaskExp(int addCount) {
        int addExpNum = 0;
        if (addCount <= 3) {
            addExpNum = 0;
        } else if (addCount <= 5) {
            addExpNum = addCount;
        } else if (addCount == 6) {
            addExpNum = addCount + 1;
        } else if (addCount == 7) {
            addExpNum = addCount + 2;
        } else if (addCount == 8) {
            addExpNum = addCount + 3;
        } else if (addCount == 9) {
            addExpNum = addCount + 4;
        } else if (addCount >= 10) {
            addExpNum = addCount + 5;
        }
        LogUtils.debug(TAG + " getQaTaskExp rightNum=" + addCount + "  addExp=" + addExpNum);
        if (UserInfoHelper.isWriteBlocked()) {
            addExpNum = addExpNum + (int)(addExpNum * 0.3);
            LogUtils.debug(TAG + " getQaTaskExp isVip  addExp=" + addExpNum);
        }
        return addExpNum;
    }


    /**
     * Receives the result of a grant; onTaskLimitReached is called instead of onExpAdded when the
     * count is already at its target.
     */
    public interface IAddExpCallBack {
        public void onExpAdded(boolean isSuccessToServer, int addExpNum, String msg);
        public void onTaskLimitReached();
    }
    /**
     * Experience for addCount completions is getExpOnce times the count, e.g. 2 each and 5
     * completions give 10. The tiwang test is matched by key and uses the getQaTaskExp table
     * instead. When isWriteBlocked is true and the task has a positive getVipAddExp, that amount
     * per completion is added on top.
     */
    public static int calcCanAddExp(ExpTask expTask, int addCount) {
        int addExpNum = (int) (expTask.getExpOnce() * addCount);
        LogUtils.debug(TAG + " canAddExp  expTask=" + expTask.getTaskKey() + "  test_tiwang=" + ExpTaskType.test_tiwang.getKey());
        if (expTask.getTaskKey().equals(ExpTaskType.test_tiwang.getKey())) {
            addExpNum = getQaTaskExp(addCount);
        }
        if (UserInfoHelper.isWriteBlocked() && expTask.getVipAddExp() > 0) {
            addExpNum  += expTask.getVipAddExp() * addCount;
        }
        return addExpNum;
    }

    /**
     * Computes the amount with calcCanAddExp, then records and delivers it through addTaskNumExp.
     * addCount only scales the experience; the done count still grows by one.
     */
    public static int addTaskExp(ExpTaskType expTaskType, int addCount, IAddExpCallBack iAddExpCallBack) {
        ExpTask expTask = LevelExpUtil.buildExpTask(expTaskType);
        int addExpNum = calcCanAddExp(expTask, addCount);
        int retNum = LevelExpUtil.addTaskNumExp(expTaskType, addExpNum, iAddExpCallBack);
        return retNum;
    }
    /**
     * addCount is passed on as the experience amount itself. Zero or less returns 0 without
     * recording a completion.
     */
    public static int addMoreGameExp(int addCount, IAddExpCallBack iAddExpCallBack) {
        if (addCount <= 0) return 0;
        int addExpNum = LevelExpUtil.addTaskNumExp(ExpTaskType.test_moregame, addCount, iAddExpCallBack);
        return addExpNum;
    }


    /**
     * Raises the OtherInfo count for test_crazy, video_ad or open_app and saves it through
     * UserInfoHelper.updateOtherInfo. Any other type gets a toast and nothing is written.
     */
    public static void addUsedTestNum(ExpTaskType expTaskType, int addUsedNum) {
        long usedTime = 0;
        int usedNum = 0;
        {
            OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
            if (expTaskType == ExpTaskType.test_crazy) {
                usedTime = otherInfo.tExCqa;
                usedNum = otherInfo.nExCqa;
            } else if (expTaskType == ExpTaskType.video_ad) {
                usedTime = otherInfo.tExVAd;
                usedNum = otherInfo.nExVAd;
            } else if (expTaskType == ExpTaskType.open_app) {
                usedTime = otherInfo.tExOA;
                usedNum = otherInfo.nExOA;
            } else {
                ToastUtils.showLongToast(MyApplication.getAppContext(), expTaskType.getKey() + "任务未处理");
                return;
            }
            // getTaskDoneNum already yields 0 for a previous day, so the new total starts from
            // today's count.
            int newTotalNum = getTaskDoneNum(expTaskType) + addUsedNum;
            boolean isSameDay = DateUtil.isSameDay(usedTime, FirstTimeUtil.getLatestTimeServer());
            // On the same server day the larger of the stored count and the new total is kept,
            // e.g. stored 2 plus 1 gives 3. On a new day the count restarts at addUsedNum and the
            // time is set to the current server time.
            if (isSameDay) {
                if (usedNum < newTotalNum) {
                    usedNum = newTotalNum;
                }
            } else {
                usedNum = addUsedNum;
                usedTime = FirstTimeUtil.getLatestTimeServer();
            }
            LogUtils.debug(TAG + " addUsedTestNum isSameDay=" + isSameDay + " usedTime=" + DateUtil.formatCompactTime(usedTime) + "  usedNum=" + usedNum + " newTestNum=" + newTotalNum);
            if (expTaskType == ExpTaskType.test_crazy) {
                otherInfo.tExCqa = usedTime;
                otherInfo.nExCqa = usedNum;
            } else if (expTaskType == ExpTaskType.video_ad) {
                otherInfo.tExVAd = usedTime;
                otherInfo.nExVAd = usedNum;
            } else if (expTaskType == ExpTaskType.open_app) {
                otherInfo.tExOA = usedTime;
                otherInfo.nExOA = usedNum;
            } else {
                ToastUtils.showLongToast(MyApplication.getAppContext(), expTaskType.getKey() + "任务未处理");
                return;
            }
            UserInfoHelper.updateOtherInfo(otherInfo);
        }
    }

    /**
     * The crazy-task values are final; the video-ad and article limits and rewards below are
     * mutable statics that buildExpTask reads on each call.
     */
    public static final int CRAZY_TASK_SECONDS = 60*3;
    public static final int CRAZY_TASK_EXP = 50;
    public static int VIDEO_AD_COUNT = 10;
    public static int VIDEO_AD_EXP = 50;
    public static int ARTICLE_GOODBAD_COUNT = 20;
    public static int ARTICLE_GOODBAD_EXP = 30;
    /**
     * Hands the amount to ServerUtil.addExpSync. AddExpResultHandler carries the callback, the
     * amount and the context to report the outcome.
     */
    public static void addExpToServer(final Context context, final int expVal, final ExpTaskType expTaskType, final IAddExpCallBack iAddExpCallBack) {
        ServerUtil.addExpSync(expVal, new AddExpResultHandler(iAddExpCallBack, expVal, context));
    }

    /**
     * All level data lives in this preferences file, under keys made of these prefixes plus a task
     * key or a level number.
     */
    private static final String SHARED_FILE_NAME = "shared_file_level";
    public static final String LEVEL_EXP_KEY_PREFIX = "level_exp_";
    public static final String TASK_DONE_NUM_KEY_PREFIX = "task_done_num_";
    public static final String TASK_DONE_TIME_KEY_PREFIX = "task_done_time_";
    public static final String DAILY_RESET_TIME_KEY = "daily_task_reset_time";
    public static final String HAS_COMMENT_POST_FAILED_KEY = "key_hascomment_postfailed";
    /**
     * Per-level experience is stored under level_exp_ plus the level, e.g. level_exp_5.
     */
    public static void saveLevelExp(int level, int exp) {
        String key = LEVEL_EXP_KEY_PREFIX + level;
        saveSharedLevel(key, exp);
    }
    public static int getLevelExp(int level) {
        String key = LEVEL_EXP_KEY_PREFIX + level;
        int exp = LevelExpUtil.getSharedLevel(key, Integer.class, 0);
        return exp;
    }
    /**
     * Zeroes the saved done counts of daily tasks once per calendar day, using the device clock
     * rather than server time. Only the day-of-year numbers are compared, and a stored time of 0
     * forces a reset.
     */
    public static void resetDailyTaskIfNeeded() {
        Calendar nowDate = Calendar.getInstance();
        Long dailyTaskResetTime = getSharedLevel(DAILY_RESET_TIME_KEY, Long.class,0L);
        Calendar preDate = Calendar.getInstance();
        preDate.setTimeInMillis(dailyTaskResetTime);
        boolean isSameDay = (preDate.get(Calendar.DAY_OF_YEAR) == nowDate.get(Calendar.DAY_OF_YEAR));
        LogUtils.debug("isSameDay==" + isSameDay);
        if (dailyTaskResetTime == 0 || !isSameDay) {
            // Passing true adds every type that getExpTaskList can add, whatever the store and ad
            // checks return. Only the num keys are cleared; the done-time keys stay as they are.
            List<ExpTask> expTaskList = LevelExpUtil.getExpTaskList(true);
            for (ExpTask expTask : expTaskList) {
                if (expTask.isDaily()) {
                    String numKey = TASK_DONE_NUM_KEY_PREFIX + expTask.getTaskKey();
                    saveSharedLevel(numKey, 0);
                }
            }
            saveSharedLevel(DAILY_RESET_TIME_KEY, nowDate.getTimeInMillis());
        }
    }
    /**
     * These generic helpers run PrefsUtil on the level file; the caller chooses the stored type
     * through value or clazz.
     */
    public static <T> void saveSharedLevel(String key, T value) {
        PrefsUtil.putValue(MyApplication.getAppContext(), SHARED_FILE_NAME, key, value);
    }
    /**
     * clazz tells PrefsUtil which type to read, and defaultValue is passed through as the
     * fallback.
     */
    public static <T> T getSharedLevel(String key, Class clazz, T defaultValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), SHARED_FILE_NAME, key, clazz, defaultValue);
    }

}
