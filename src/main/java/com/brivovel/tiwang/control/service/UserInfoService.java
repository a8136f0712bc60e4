/*
 * Android Service that keeps the local user record and locally earned experience in step with the
 * server. Experience accumulates through addExp as an encrypted decimal string in shared
 * preferences. The SyncThread started in onCreate periodically sends that cache with addExpSync
 * and, while dataChanged is set, uploads the whole record through syncToServer, either directly or
 * via SyncHandler. running gates the thread and is cleared in onDestroy after a pending change is
 * uploaded. The static members are used by the callbacks and can be called whether or not the
 * service is running.
 */
package com.brivovel.tiwang.control.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.ErrorReportUtil;
import com.brivovel.tiwang.util2.ExpReportUtil;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

/**
 * 定时同步用户数据
 */
public class UserInfoService extends Service {

    static final String TAG = UserInfoService.class.getSimpleName();
    /**
     * 对应用户的Exp 对应的sharedPreferences 的key
     */
    public static final String KEY_ADD_EXP_CACHE = "key_addexp_cache2";
    /**
     * 本次安装新增的经验
     */
    public static final String KEY_ADD_EXP_BEGIN_INSTALL = "key_addexp_begininstall";


    /**
     * The same value is written as a literal 101 in SyncHandler and SyncThread, so the three must
     * change together.
     */
    private static final int MSG_SYNC_USER_INFO = 101;

    public static int getCachedAddExp() {
        // An absent, empty or non-numeric value reads as 0. For example, "" gives 0 and "35" gives
        // 35.
        String val = SharedPrefUtil.getDecryptedString(KEY_ADD_EXP_CACHE, "");
        int cacheExp = 0;
        try {
            if (!TextUtils.isEmpty(val)) {
                cacheExp = Integer.parseInt(val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheExp;

    }

    /**
     * Two minutes, 120000 ms. SyncThread reads it before each sleep, so a change made by
     * setSyncInterval applies from the next cycle.
     */
    static int syncIntervalMs = 1000 * 60 * 2;
    static boolean dataChanged;

    public static boolean isDataChanged() {
        return dataChanged;
    }

    /**
     * Built during construction, so it binds to the looper of the thread that creates the service.
     */
    Handler syncHandler = new SyncHandler(this);

    public static void flushCachedExp() {
        MyApplication.getAppContext();
        int cacheExp = getCachedAddExp();
        // A cache of 0, including an unreadable one, sends no request and writes no log.
        if (cacheExp == 0) {
            return;
        }
        UserInfo userInfo = UserInfoHelper.getUserInfo();

        ErrorReportUtil.logMessage("准备提交 提交Exp：" + cacheExp
                + " userExp：" + userInfo.getExp() + " userAllExp：" + userInfo.getAllExp());
        // The cache is cleared before the request is made. If the request fails, AddExpCallback
        // adds this amount back.
        SharedPrefUtil.saveEncryptedValue(KEY_ADD_EXP_CACHE, "");
        ServerUtil.addExpSync(cacheExp, new AddExpCallback(cacheExp));
    }

    /**
     * Set in onCreate and cleared in onDestroy. SyncThread polls it before and after every sleep.
     */
    boolean running;

    final void syncToServer() {
        LogUtils.debug(TAG + " sync updateToServer=" + loadUserInfo());
        // Cleared before the upload, so a change made while the request is in flight sets it
        // again. A failed upload also sets it back through UserInfoCallback.
        dataChanged = false;
        ServerUtil.updateUserInfoCheck(loadUserInfo(), new UserInfoCallback(this));
    }

    private UserInfo cachedUserInfo;

    public UserInfo loadUserInfo() {
        cachedUserInfo = UserInfoHelper.getUserInfo();
        return cachedUserInfo;
    }

    public UserInfoService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it. The sync loop is started in
        // onCreate, not here.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug(TAG + "  onCreate=" + dataChanged);
        running = true;
        new SyncThread(this).start();
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(TAG + " onDestroy isDataChanged=" + dataChanged);
        // A change still pending is uploaded once more before the loop is told to stop.
        if (dataChanged) {
            syncToServer();
        }

        super.onDestroy();
        // SyncThread sees this only after its current sleep, then exits without sending.
        running = false;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.debug(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    public static void setDataChanged(boolean dataChanged) {

        LogUtils.debug(TAG + "  setDataChanged=" + dataChanged);
        UserInfoService.dataChanged = dataChanged;
        // The flag is also stored as a boolean in shared preferences. Syncing here reads only the
        // static field.
        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), "key_has_userinfo_unupload", dataChanged);

    }

    public static void setSyncInterval(int intervalSeconds) {
        // Values under 10 seconds fall back to one minute. For example, 5 gives 60000 ms and 30
        // gives 30000 ms.
        syncIntervalMs = intervalSeconds < 10 ? 1000 * 60 : intervalSeconds * 1000;
    }

    public static void addExp(int addNum, String experienceTime) {
        int cacheExp = getCachedAddExp() + addNum;

        //达到经验上限，不再添加经验
        if (cacheExp > AppInitializer.timeoutMillis) {
            cacheExp = AppInitializer.timeoutMillis;
        }

        SharedPrefUtil.saveEncryptedValue(KEY_ADD_EXP_CACHE, String.valueOf(cacheExp));
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        ErrorReportUtil.logMessage("**************添加经验 add：" + addNum + " 总等待提交：" + cacheExp + " TypeName:" + experienceTime
                + "  userExp：" + userInfo.getExp()
                + "  userAllExp：" + userInfo.getAllExp());

        String key = UserInfoService.KEY_ADD_EXP_BEGIN_INSTALL;
        Context context = MyApplication.getAppContext();
        // The per-install total grows by the full addNum even when the cap cut the cached amount.
        int preAdd = SharedPrefUtil.getSharedInt(key, 0);
        SharedPrefUtil.saveSharedValue(context, key, preAdd + addNum);

        // Only calls that name a source are counted per source. A failed submission passes null
        // here.
        if (!TextUtils.isEmpty(experienceTime)) {//分别统计各地方获取的经验值
            ExpReportUtil.addExp(experienceTime, addNum);
        }

    }

}
