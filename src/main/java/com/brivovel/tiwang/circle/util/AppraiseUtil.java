/*
 * Checks and records good and bad appraisals of articles. canAppraise applies its checks in order:
 * a cooldown since the time stored under KEY_PRE_APPRAISE_TIME, a per-article total from
 * ArticleAppraiseDao, and, for bad appraisals only, mute state and a cap for users without
 * third-party login. addGood and addBad restart the cooldown, use up one of the day's free
 * appraisals while any remain, and save the appraisal through the DAO. The daily free count is nGB
 * in OtherInfo, stamped by tGB and compared against server time.
 */
package com.brivovel.tiwang.circle.util;

import android.content.Context;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.article.db.ArticleAppraiseDao;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.local.ArticleAppraise;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.OtherInfo;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

public class AppraiseUtil {
    protected static final String TAG = "AppraiseUtil";
    public static final int MAX_APPRAISE_PER_CHANCE=3;

    /**
     * Cap on bad appraisals for users without third-party login, compared in canAppraise with the
     * counter stored under KEY_UNLOGIN_BAD_NUM.
     */
    public static final int FREE_APPRAISE_LIMIT = 5;
    public static final int MAX_FREE_APPRAISE_TIME = 500;
    public static final String KEY_PRE_APPRAISE_TIME = "pre_appraise_time";

    public static final int MAX_APPRAISE_PER_ARTICLE = 20;
    public static final String KEY_UNLOGIN_BAD_NUM = "key_unlogin_articlebadnum";
    public static final String GOOD_TEXT="好评";
    public static final String BAD_TEXT="差评";

    /**
     * The first failing check shows a toast and returns false. Seconds are truncated: a last
     * appraisal 10.7 s ago gives 10, and against the 15 s limit the toast asks for 5 more seconds.
     * A missing timestamp defaults to 0, so the first appraisal passes the cooldown.
     */
    public static boolean canAppraise(Context context,boolean isOK, String oid){
        long pre_time = SharePrefs.getSharedValue(context, KEY_PRE_APPRAISE_TIME, Long.class, 0L);
        long timeDistence = (System.currentTimeMillis()-pre_time)/1000;
        LogUtil.debug(TAG+" isCanAppraiseNow timeDistence="+timeDistence);
        long limitTime = 15;
        if (UserInfoHelper.isSpecialUser()){
            limitTime = 1;
        }
        if (timeDistence < limitTime) {
            ToastUtils.showShortToast(context, "请用心看完文章再评价哟，请在" + (limitTime-timeDistence) + "秒后操作");
            return false;
        }
        if (isAppraiseLimitReached(context, oid)){
            ToastUtils.showShortToast(context, "您对每篇文章好评差评累计最多20次");
            return false;
        }
        if(!isOK){
            if (UserInfoHelper.isInMute()){
                ToastUtils.showShortToast(context, "禁言中不可操作差评");
                return false;
            }
            if (!UserInfoHelper.hasThirdPartyLogin()&&
                    SharePrefs.getSharedInt(KEY_UNLOGIN_BAD_NUM, 0).intValue() >=
                            AppraiseUtil.FREE_APPRAISE_LIMIT) {
                ToastUtils.showShortToast(context,"未登录用户差评数目已达上限，请进行登录后再进行");
                return false;
            }
        }
        return true;
    }

    /**
     * Special users get a fixed 2000; everyone else gets the daily allowance of 3 minus today's
     * uses, so 1 used leaves 2.
     */
    public static int getRemainingFreeNum(){
        if(UserInfoHelper.isSpecialUser()){
            return 2000;
        }
        return MAX_APPRAISE_PER_CHANCE-getUsedFreeNum();
    }

    /**
     * nGB counts only when its stamp tGB falls on the same day as the latest server time;
     * otherwise 0 is returned, so the count rolls over without a write.
     */
    public static int getUsedFreeNum(){
        OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
        boolean isSameDay = DateUtil.isSameDay(otherInfo.tGB, FirstTimeUtil.getLatestTimeServer());

        LogUtil.debug(TAG+" getUsedFreeNum isSameDay="+isSameDay+" otherInfo.nGB="+otherInfo.nGB);
        return isSameDay?otherInfo.nGB:0;
    }

    /**
     * Stamping the time first restarts the cooldown that canAppraise checks; a free use is
     * consumed only while one remains.
     */
    public static void addGood(Context context, ArticleInfo articleInfo,boolean isOK){
        SharePrefs.putSharedValue(context, KEY_PRE_APPRAISE_TIME, System.currentTimeMillis());
        if (AppraiseUtil.getRemainingFreeNum() >0){
            addTodayFreeUse();
        }
        ArticleAppraiseDao.getInstance(context).saveAppraise(articleInfo,true);
    }

    /**
     * No DAO record means the article was never appraised; otherwise good plus bad is compared
     * with the cap, so 12 + 8 = 20 reaches it.
     */
    private static boolean isAppraiseLimitReached(Context context,String oid){
        ArticleAppraise appraiseTotal = ArticleAppraiseDao.getInstance(context).getAppraise(oid);
        return (appraiseTotal!=null&&(appraiseTotal.getBadCount()+appraiseTotal.getGoodCount()) >=
                MAX_APPRAISE_PER_ARTICLE);
    }

    public static void addBad(Context context,ArticleInfo articleInfo,boolean isOK){
        SharePrefs.putSharedValue(context, KEY_PRE_APPRAISE_TIME, System.currentTimeMillis());
        if (AppraiseUtil.getRemainingFreeNum() >0){
            addTodayFreeUse();
        }
        ArticleAppraiseDao.getInstance(context).saveAppraise(articleInfo,false);

        // Only users without third-party login are counted; nothing in this class lowers the
        // counter again.
        if (!UserInfoHelper.hasThirdPartyLogin()){
            int newUnLoginBadNum = SharePrefs.getSharedInt(KEY_UNLOGIN_BAD_NUM, 0).intValue() + 1;
            SharePrefs.putSharedValue(context,KEY_UNLOGIN_BAD_NUM, newUnLoginBadNum);
            LogUtil.error(TAG+" addBad newUnLoginBadNum="+newUnLoginBadNum);
        }
    }

    /**
     * On the same day, nGB is raised to today's count plus one (for example, 1 becomes 2) and is
     * never lowered. On a new day the count restarts at 1 and tGB takes the server time. The
     * OtherInfo is then written back.
     */
    public static void addTodayFreeUse() {
        int newDoubleNum = getUsedFreeNum()+1;

        OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
        boolean isSameDay = DateUtil.isSameDay(otherInfo.tGB, FirstTimeUtil.getLatestTimeServer());

        LogUtil.debug(TAG+" addTodayFreeUse isSameDay="+isSameDay+" otherInfo.nGB="+otherInfo.nGB+" newDoubleNum="+newDoubleNum);
        if (isSameDay){
            if (otherInfo.nGB<newDoubleNum){
                otherInfo.nGB = newDoubleNum;
            }
        } else {
            otherInfo.nGB = 1;
            otherInfo.tGB = FirstTimeUtil.getLatestTimeServer();
        }
        UserInfoHelper.updateOtherInfo(otherInfo);
    }

    public static String getAppraiseText(boolean isOK){
        return isOK? GOOD_TEXT : BAD_TEXT;
    }
}
