/*
 * Keeps a local log of a moderator's actions and messages and ships it off in batches. Each action
 * bumps lifetime and recent counters, stored as JSON in the user's OtherInfo. Each action or
 * message is also appended, with a timestamp, to an encrypted string joined by SEPARATOR in the
 * admin_report prefs file. Once a list reaches its threshold (10 actions, 50 messages), the whole
 * batch goes to CrashReporter and HttpHelper with a counter summary, and the stored string is
 * cleared. Every encrypt and decrypt uses AesKeyProvider.getKey(AppInitializer.userToken).
 */
package com.brivovel.tiwang.util2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.model.userinfo.AdminWork;
import com.brivovel.tiwang.model.userinfo.OtherInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.UserInfoHelper;

import app.prefs.PrefsUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtils;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.common.base.utils.report.CrashReporter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管理员举报和操作
 */
public class AdminReportManager {

    /** 禁言操作 **/
    public static final int ADMIN_TYPE_MUTE=4;
    /** 删除评论 **/
    public static final int ADMIN_TYPE_DEL_COMMENT=3;
    /** 不通过 **/
    public static final int ADMIN_TYPE_FAIL_ARTICLE=2;
    /** 删除社员聊天 **/
    public static final int ADMIN_TYPE_DEL_CHAT=1;
    /** 通过 **/
    public static final int ADMIN_TYPE_PASS_ARTICLE=6;
    /** 解禁操作 **/
    public static final int ADMIN_TYPE_UNMUTE=5;


    /**获取管理记录 **/
    public static String getAdminKey(){
       // Returns the action log still encrypted; getAdminList decrypts it.
       return PrefsUtil.getPrefValue(MyApplication.getAppContext(),PREF_FILE,KEY_ADMIN,String.class,"");
    }

    /**保存管理记录 **/
    public static void setAdminKey(String key){
        PrefsUtil.putValue(MyApplication.getAppContext(),PREF_FILE,KEY_ADMIN,key);
    }

    /**保存管理员言论 **/
    public static void setSaywords(String words){
        PrefsUtil.putValue(MyApplication.getAppContext(),PREF_FILE,KEY_SAYWORD,words);
    }

    /**
     * Returns the message log still encrypted; getSaywordList decrypts it.
     */
    public static String getSaywords(){
       return PrefsUtil.getPrefValue(MyApplication.getAppContext(),PREF_FILE,KEY_SAYWORD,String.class,"");
    }

    /**
     * Decrypts the message log and splits it on SEPARATOR. If the store or the decrypted text is
     * empty, the list stays empty.
     */
    public static List<String> getSaywordList(){
        List<String> hivePublicWordslist=new ArrayList<>();
        String hivePublicWords= AdminReportManager.getSaywords();
        if (!TextUtils.isEmpty(hivePublicWords)){
            hivePublicWords=AesUtil.decrypt(hivePublicWords, AesKeyProvider.getKey(AppInitializer.userToken));
            if (!TextUtils.isEmpty(hivePublicWords)){
                String[] tmpList=hivePublicWords.split(SEPARATOR);
                hivePublicWordslist.addAll(Arrays.asList(tmpList));
            }
        }
        return hivePublicWordslist;
    }


    /**
     * Joins entries inside one encrypted string; an entry that itself contains this sequence reads
     * back as two, which shifts the counts tested against the thresholds.
     */
    private static final String SEPARATOR = "&#&";
    private static final String PREF_FILE = "admin_report";
    private static final String KEY_ADMIN = "key_admin";
    /** 管理员言论 **/
    private static final String KEY_SAYWORD = "key_sayword";

    /**
     * Timestamp prefix for each stored entry, formatted by DateUtil.formatDateTime.
     */
    private static String currentTimeString(){
       return DateUtil.formatDateTime(new Date(System.currentTimeMillis()));
    }

    /**添加管理员言论 **/
    public static  void addSayword(String words){
        // The new words join the list only to test the threshold. Below it the list is dropped and
        // the entry is appended to the stored string instead.
        List<String> sayWordList=getSaywordList();
        sayWordList.add(words);
        // Example: with 49 stored messages the new one makes 50, so all 50 are reported with the
        // user's name, id code and counter summary, and the store is emptied; with 10 stored, the
        // eleventh is only appended.
        if (sayWordList.size()>=50){
            UserInfo myUserInfo= UserInfoHelper.getUserInfo();
            String msg= myUserInfo.getName()+"["+myUserInfo.getIdCode()+"]——["+AdminReportManager.buildAdminWorkSummary()+"]"+"\n";
            for (String it:sayWordList) {
                msg=msg+it+"\n";
            }
            msg=msg+"—管理言【"+myUserInfo.getIdCode()+"】"+myUserInfo.getName();
            //append info
            String exception="*******管理员发言—【"+myUserInfo.getIdCode()+"】"+myUserInfo.getName();
            CrashReporter.report(exception,msg);
            AdminReportManager.reportAdminException("管理言论",msg);
            //clear saved list
            AdminReportManager.setSaywords("");
        }else{
            String hivePublicWords= AdminReportManager.getSaywords();
            String decodedWords="";
            if (!TextUtils.isEmpty(hivePublicWords)){
                decodedWords=AesUtil.decrypt(hivePublicWords, AesKeyProvider.getKey(AppInitializer.userToken));
            }
            // The first entry gets no separator. Later entries get SEPARATOR before them and a
            // newline after, so every split item except the first ends in a newline.
            if (TextUtils.isEmpty(decodedWords)){
                hivePublicWords=  currentTimeString()+":—"+words;
            }else{
                hivePublicWords=decodedWords+SEPARATOR+ currentTimeString()+":—"+words+"\n";
            }
            AdminReportManager.setSaywords(AesUtil.encrypt(hivePublicWords, AesKeyProvider.getKey(AppInitializer.userToken)));
        }
    }


    /**
     * Same decrypt-and-split as getSaywordList, applied to the action log.
     */
    public static List<String> getAdminList(){
        List<String> adminRecordlist=new ArrayList<>();
        String adminKey=AdminReportManager.getAdminKey();
        if (!TextUtils.isEmpty(adminKey)){
            adminKey=AesUtil.decrypt(adminKey, AesKeyProvider.getKey(AppInitializer.userToken));
            if (!TextUtils.isEmpty(adminKey)){
                String[] tmpList=adminKey.split(SEPARATOR);
                adminRecordlist.addAll(Arrays.asList(tmpList));
            }
        }
        return adminRecordlist;
    }

    /**
     * 获取管理员统计信息
     */
    public static String buildAdminWorkSummary(){
       // Builds two bracketed lines of counts, lifetime then recent, in a fixed order: deleted
       // chats, failed articles, passed articles, deleted comments, mutes, unmutes.
       OtherInfo otherInfo=UserInfoHelper.getOtherInfo();

        AdminWork adminWorkAll = parseAdminWork(otherInfo.adminWorkAll);
        AdminWork adminWorkLate = parseAdminWork(otherInfo.amLate);
       String msgString="总 ["+"删群聊"+adminWorkAll.getDelWChat()+",撤文"+adminWorkAll.getFailArticle()+",通文"+
                adminWorkAll.getPassArticle()+
                ",删回复"+adminWorkAll.getDelComment()+
               ",禁言"+adminWorkAll.getMute()+
               ",解禁"+adminWorkAll.getUnMute()+"]"+"\n"+
                "近 ["+"删群聊"+adminWorkLate.getDelWChat()+",撤文"+adminWorkLate.getFailArticle()+
                ",通文"+adminWorkLate.getPassArticle()+
                ",删回复"+adminWorkLate.getDelComment()+
               ",禁言"+adminWorkLate.getMute()+
               ",解禁"+adminWorkLate.getUnMute()+"]"+"\n";
        LogUtils.debug("saveAdminNum"+" msgString="+msgString);
        return msgString;
    }

    /**
     * Never returns null: empty input, or JSON that Gson reads as null, gives a new AdminWork.
     * Malformed JSON is not caught here.
     */
    private static AdminWork parseAdminWork(String json) {
        AdminWork adminWorkAll =null;
        if (!TextUtils.isEmpty(json)) {
            Type type = new AdminWorkTypeToken().getType();
            Gson gson = new Gson();
            adminWorkAll = gson.fromJson(json, type);
        }
        if (null==adminWorkAll){
            adminWorkAll=new AdminWork();
        }
        return adminWorkAll;
    }


    /**
     * Counters are updated before the log threshold check, so they include this action whether it
     * is appended or reported.
     */
    public static  void recordAdminAction(String words, int adminType){
        //更新管理操作统计
        AdminReportManager.updateAdminWork(adminType);
        //管理操作记录
        List<String> adminList=AdminReportManager.getAdminList();
        adminList.add(words);
        // Example: with 9 stored actions the tenth makes 10. The report is a JSON object holding
        // the moderator label, the 10 entries as adminList and the summary as adminMsg, and the
        // stored log is then cleared.
        if (adminList.size()>=10){
            UserInfo myUserInfo= UserInfoHelper.getUserInfo();
            JSONObject jsonObject = new JSONObject();
            JSONArray adminerMsg=new JSONArray();
            for (String it:adminList) {
                adminerMsg.put(it);
            }
            // A failed put is only printed, so the report still goes out with whatever keys were
            // added.
            try {
                jsonObject.put("adminerMsg",myUserInfo.getName()+"("+ UserInfoHelper.getIdCode2()+")");
                jsonObject.put("adminList", adminerMsg);
                //添加管理统计结果
                jsonObject.put("adminMsg", AdminReportManager.buildAdminWorkSummary());
            }catch (Exception ex){
                ex.printStackTrace();
            }
            String msg=jsonObject.toString();
            String exception="*******管理记录—【"+myUserInfo.getIdCode()+"】"+myUserInfo.getName();
            CrashReporter.report(exception,msg);
            AdminReportManager.reportAdminException("管理记录",msg);
            AdminReportManager.setAdminKey("");
        }else{
            String adminKey= AdminReportManager.getAdminKey();
            String decodedKey="";
            if (!TextUtils.isEmpty(adminKey)){
                decodedKey=AesUtil.decrypt(adminKey, AesKeyProvider.getKey(AppInitializer.userToken));
            }
            if (TextUtils.isEmpty(decodedKey)){
                adminKey=  currentTimeString()+":—"+words;
            }else{
                // Later entries are joined with SEPARATOR and end with a full-width period; the
                // first entry has neither.
                adminKey=decodedKey+SEPARATOR+ currentTimeString()+":—"+words+"。";
            }
            AdminReportManager.setAdminKey(AesUtil.encrypt(adminKey, AesKeyProvider.getKey(AppInitializer.userToken)));
        }

    }

    /**
     * Posts the title and message as an exp_report event. Both threshold branches call it right
     * after CrashReporter.report, so each batch reaches both.
     */
    public static void reportAdminException(String title,String msg){
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        HttpHelper.postExceptionEvent("exp_report", "***"+title+"***\r\n" +  "管理信息：" + msg);
    }

    /**
     * 更新管理统计信息
     */
    private static void updateAdminWork(int adminType) {
        // Loads both counter sets, resets the recent set when its window has run out, increments
        // the matching field in each, and writes both back as JSON.
        OtherInfo otherInfo=UserInfoHelper.getOtherInfo();
        AdminWork adminWorkAll = parseAdminWork(otherInfo.adminWorkAll);
        AdminWork adminWorkLate = parseAdminWork(otherInfo.amLate);
        //近期统计超时则重新计数
        if (adminWorkLate.getUpdDate()<=0){
            adminWorkLate.setUpdDate(System.currentTimeMillis());
        }else{
            long preDate=adminWorkLate.getUpdDate();
          // When DateUtil.isTimeOutHours(preDate, 4320) is true, the window restarts now and all
          // six recent counts drop to zero before this action is counted, so that field ends at 1.
          boolean isTimeoutApply=DateUtil.isTimeOutHours(preDate,4320);
            LogUtils.error("saveAdminNum isTimeOut="+isTimeoutApply +" preDate="+preDate);
            if (isTimeoutApply){
                adminWorkLate.setUpdDate(System.currentTimeMillis());
                adminWorkLate.setDelComment(0);
                adminWorkLate.setFailArticle(0);
                adminWorkLate.setDelWChat(0);
                adminWorkLate.setUnMute(0);
                adminWorkLate.setMute(0);
                adminWorkLate.setPassArticle(0);
            }
        }
        LogUtils.debug("saveAdminNum"+" adminType="+adminType);
        LogUtils.debug("saveAdminNum"+" adminWorkAll="+adminWorkAll);
        LogUtils.debug("saveAdminNum"+" adminWorkLate="+adminWorkLate);
        // Codes outside the six constants change no count, yet both sets are still written back,
        // which saves any reset or new start time.
        switch (adminType){
            case ADMIN_TYPE_DEL_CHAT:
                adminWorkAll.setDelWChat(adminWorkAll.getDelWChat()+1);
                adminWorkLate.setDelWChat(adminWorkLate.getDelWChat()+1);
                break;
            case ADMIN_TYPE_FAIL_ARTICLE:
                adminWorkAll.setFailArticle(adminWorkAll.getFailArticle()+1);
                adminWorkLate.setFailArticle(adminWorkLate.getFailArticle()+1);
                break;
            case ADMIN_TYPE_DEL_COMMENT:
                adminWorkAll.setDelComment(adminWorkAll.getDelComment()+1);
                adminWorkLate.setDelComment(adminWorkLate.getDelComment()+1);
                break;
            case ADMIN_TYPE_MUTE:
                adminWorkAll.setMute(adminWorkAll.getMute()+1);
                adminWorkLate.setMute(adminWorkLate.getMute()+1);
                break;
            case ADMIN_TYPE_UNMUTE:
                adminWorkAll.setUnMute(adminWorkAll.getUnMute()+1);
                adminWorkLate.setUnMute(adminWorkLate.getUnMute()+1);
                break;
            case ADMIN_TYPE_PASS_ARTICLE:
                adminWorkAll.setPassArticle(adminWorkAll.getPassArticle()+1);
                adminWorkLate.setPassArticle(adminWorkLate.getPassArticle()+1);
                break;
        }

        // Saving through updateOtherInfo is what lets buildAdminWorkSummary see these counts on
        // its next call.
        otherInfo.adminWorkAll= new Gson().toJson(adminWorkAll);
        otherInfo.amLate= new Gson().toJson(adminWorkLate);
        UserInfoHelper.updateOtherInfo(otherInfo);
    }
}
