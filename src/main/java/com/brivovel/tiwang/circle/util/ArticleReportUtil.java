/*
 * Limits and records reports of articles and comments. All state sits in the preference file
 * SP_FILE_ARTICLE: a true flag for each reported oid under separate article and comment prefixes,
 * plus today's report count and the time it was last reset. reportArticle and reportComment check
 * the network, an earlier report of the same item and the remaining daily quota, then open
 * ReportDialog. Only a successful result marks the item and adds one to the count. Every count
 * read goes through resetDailyCountIfNeeded, so the count drops to zero once the day changes.
 */
package com.brivovel.tiwang.circle.util;

import android.app.Activity;

import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.prefs.PrefsUtil;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.circle.model.ArticleCommentInfo;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.ReportDialog;

import java.util.Calendar;

public class ArticleReportUtil {
    protected static final String TAG = "ArticleReportUtil";
    public static final int MAX_DAILY_REPORTS=30;
    public static final String SP_FILE_ARTICLE = "file_article";
    public static final String PREFIX_ARTICLE_REPORT = "report_article_";
    public static final String PREFIX_COMMENT_REPORT = "report_comment_";
    public static final String KEY_REPORT_NUM_TODAY="reportnum_today";
    public static final String KEY_REPORT_RESET_TIME="reportnum_reset_time";

    /**
     * 检查是否需要重置每日举报计数
     * 当日期变更时自动重置计数并更新重置时间
     */
    public static void resetDailyCountIfNeeded() {
        Calendar calendarTimeNow = Calendar.getInstance();
        // A stored 0 means no reset has happened yet, which forces initialisation. Example: a
        // reset stamped yesterday at 23:00 and a current time of 00:10 give different days of the
        // year, so the count is zeroed and the stamp is renewed.
        Long lastResetTime = getReportValue(KEY_REPORT_RESET_TIME, Long.class, 0L);

        Calendar calendarResetTime = Calendar.getInstance();
        calendarResetTime.setTimeInMillis(lastResetTime);
        boolean isSameDay = calendarResetTime.get(Calendar.DAY_OF_YEAR) == calendarTimeNow.get(Calendar.DAY_OF_YEAR);

        LogUtils.debug("isSameDay=="+isSameDay);
        if (lastResetTime == 0||!isSameDay){
            // 重置举报数量为0
            putReportValue(KEY_REPORT_NUM_TODAY, 0);
            // 更新重置时间为当前时间的时间戳
            putReportValue(KEY_REPORT_RESET_TIME, calendarTimeNow.getTimeInMillis());
        }
    }

    /**
     * Example: 28 reports today leave 2; callers treat 0 or less as exhausted.
     */
    public static int getRemainingReports(){
        int remainingNum = MAX_DAILY_REPORTS-getTodayReportCount();
        return remainingNum;
    }

    public static int getTodayReportCount(){
        // The reset runs first, so a count from an earlier day is never returned.
        resetDailyCountIfNeeded();
        int currnetDayReportNum = getReportValue(KEY_REPORT_NUM_TODAY, Integer.class, 0);
        return currnetDayReportNum;
    }

    public static void markCommentReported(String oid){
        // Separate prefixes keep a comment and an article with the same oid from sharing a flag.
        putReportValue(PREFIX_COMMENT_REPORT+oid,true);
    }

    public static void markArticleReported(String oid){
        putReportValue(PREFIX_ARTICLE_REPORT+oid,true);
    }

    public static <T> void putReportValue(String key, T value) {
        // Uses the application context, so callers need not pass one.
        PrefsUtil.putValue(MyApplication.getAppContext(), SP_FILE_ARTICLE, key, value);
    }

    public static <T> T getReportStringValue(String key, T defValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), SP_FILE_ARTICLE, key, String.class, defValue);
    }

    public static boolean isCommentReported(String oid){
        return getReportBooleanValue(PREFIX_COMMENT_REPORT+oid,false);
    }

    public static <T> T getReportIntValue(String key, T defValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), SP_FILE_ARTICLE, key, Integer.class, defValue);
    }

    public static void addTodayReportCount(int addNum){
        // The read goes through the daily reset before adding, so 3 today plus 1 stores 4.
        int todat = getTodayReportCount();
        putReportValue(ArticleReportUtil.KEY_REPORT_NUM_TODAY,todat+addNum);
    }

    public static void reportArticle(ArticleInfo articleInfo, int position, Activity act){
        // Checks run in order: network, prior report, remaining quota; each failure returns before
        // the dialog opens.
        if (!DeviceUtil.isNetworkAvailable(act)){
            ToastUtils.showShortToast(act,"需要连接网络才能举报哟");
            return;
        }
        String oid = articleInfo.getOid();
        // Admin2 users may report the same article again; reportComment has no such bypass.
        if (isArticleReported(oid)&&!UserInfoHelper.isAdmin2()){
            ToastUtils.showShortToast(act,"您已经举报过该文章了，若需马上处理请在首页我的—设置—关于我们里面联系客服");
            DialogHelper.showAlertMessage(act,"您已经举报过该文章了，若需马上处理请在首页我的—设置—关于我们里面联系客服");
            return;
        }
        final int reportNum = getRemainingReports();
        // When the quota is exhausted, a toast and an alert dialog show the same message.
        if (reportNum<=0){
            ToastUtils.showShortToast(act,"为避免恶意举报，每日举报限制30次。若需要更多举报请在首页我的—设置—关于我们里面联系客服");
            DialogHelper.showAlertMessage(act,"为避免恶意举报，每日举报限制30次。若需要更多举报请在首页我的—设置—关于我们里面联系客服");
        } else{
            ReportDialog.showReportDialog(act, oid, position,new ReportDialog.DialogCallBack() {
                @Override
                public void onReported(boolean isOk) {
                    // Only a successful report marks the article and counts toward the quota; a
                    // failure leaves both unchanged, so the user may try again.
                    if (isOk){
                        markArticleReported(oid);
                        ArticleReportUtil.addTodayReportCount(1);
                        ToastUtils.showShortToast(act,"举报成功，我们将审核您的举报。\n若需马上处理请在首页我的—关于我们里面联系客服");
                    } else{
                        ToastUtils.showShortToast(act,"举报文章失败，请检查网络 \n您可以在首页我的—关于我们里面联系客服举报");
                    }
                }
            });
        }
    }

    /**
     * Same flow as reportArticle, without the admin bypass.
     */
    public static void reportComment(ArticleCommentInfo articleCommentInfo,int position, Activity act){
        if (!DeviceUtil.isNetworkAvailable(act)){
            ToastUtils.showShortToast(act,"需要连接网络才能举报哟");
            return;
        }
        String oid = articleCommentInfo.getOid();
        if (isCommentReported(oid)){
            ToastUtils.showShortToast(act,"您已经举报过该评论了，若需马上处理请在首页我的—设置—关于我们里面联系客服");
            DialogHelper.showAlertMessage(act,"您已经举报过该评论了，若需马上处理请在首页我的—设置—关于我们里面联系客服");
            return;
        }
        final int reportNum = getRemainingReports();
        if (reportNum<=0){
            ToastUtils.showShortToast(act,"为避免恶意举报，每日举报限制30次。若需要更多举报请在首页我的—设置—关于我们里面联系客服");
            DialogHelper.showAlertMessage(act,"为避免恶意举报，每日举报限制30次。若需要更多举报请在首页我的—设置—关于我们里面联系客服");
        } else{
            ReportDialog.showReportDialog(act, oid, position,new ReportDialog.DialogCallBack() {
                @Override
                public void onReported(boolean isOk) {
                    if (isOk){
                        ArticleReportUtil.addTodayReportCount(1);
                        markCommentReported(oid);
                        ToastUtils.showShortToast(act,"举报成功，我们将审核您的举报。\n若需马上处理请在首页我的—关于我们里面联系客服");
                    } else{
                        ToastUtils.showShortToast(act,"举报评论失败，请检查网络 \n您可以在首页我的—关于我们里面联系客服举报");
                    }
                }
            });
        }
    }

    public static boolean isArticleReported(String oid){
        return getReportBooleanValue(PREFIX_ARTICLE_REPORT+oid,false);
    }

    public static <T> T getReportBooleanValue(String key, T defValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), SP_FILE_ARTICLE, key, Boolean.class, defValue);
    }

    /**
     * Typed reader over SP_FILE_ARTICLE that takes the class explicitly, as
     * resetDailyCountIfNeeded does for Long.
     */
    public static <T> T getReportValue(String key, Class clazz, T defValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), SP_FILE_ARTICLE, key, clazz, defValue);
    }
}
