/*
 * Application entry that stores the application context statically in onCreate and turns logging
 * off when AppUtils.isAppDebug is false. Unless AppInitializer.featureFlag is set, it then starts
 * anti-debugging checks, before recording privacy consent and initializing SDKs. The checks run
 * once in onCreate and then repeatedly in a DebugWatchdog thread. Each detection sends a warning
 * message followed by a delayed exit message to a SafeGuardHandler. isBeingTraced reads the
 * TracerPid field from this process's status file under /proc.
 */
package com.brivovel.tiwang;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import androidx.multidex.MultiDex;

import app.prefs.ChannelManager;
import app.util.device.AppUtils;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.privacy.dialog.PrivacyUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate and null before then, so getAppContext and the handler's toast depend
     * on onCreate having run.
     */
    static Context appContext;
    private static final String logTag = "MyApplication";

    private void initServices() {

        // The same result does two jobs: it keeps logs on only for debug builds, and
        // checkDebuggable treats a debug build as being debugged.
        boolean isDeb = AppUtils.isAppDebug(appContext);
        if (!isDeb) {
            //关闭程序中的日志
            LogUtils.enabled = false;
            LogUtil.enabled = false;
        }

        // With featureFlag true, neither the one-time checks nor the watchdog thread start.
        if (!AppInitializer.featureFlag) {
            checkDebuggable(isDeb);
        }

        //记录是否已同意隐私政策
        ChannelManager.getInstance().checked = PrivacyUtil.isAgreePrivacy();

        //初始化服务
        AppInitializer.configureSdks();
        // Consent is stored on ChannelManager first, then configureSdks and initSdks run in that
        // order.
        AppInitializer.initSdks(this);

    }


    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installing MultiDex in attachBaseContext makes secondary dex classes loadable before
        // onCreate touches them.
        MultiDex.install(this);
    }

    public boolean isDebuggable() {
        // True when the installed ApplicationInfo carries the manifest's debuggable flag.
        return 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        // The context is handed over before initServices, so SDK setup runs after it is set.
        app.AppInitializer.setContext(this);
        initServices();

        // Sets the watchdog loop flag again after setup; its declared default is already true.
        MyApplication.checkDebug = true;

    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }

    public static Context getAppContext() {
        return appContext;
    }


    /**
     * 在线程中循环检查是否正在被调试，如果是则退出app
     */
    public static boolean checkDebug = true;
    /**
     * The no-argument Handler constructor runs at field initialization, binding this handler to
     * the looper of the thread that constructs the Application.
     */
    Handler handler = new SafeGuardHandler(this);
    /**
     * A new thread is created and started on every checkDebuggable call.
     */
    private static Thread guardThread;

    /**
     * Order is an immediate warning for a debug build, then starting the polling thread, then a
     * one-time TracerPid check.
     */
    private void checkDebuggable(boolean isDeb) {
        if (isDeb) {
            //检测为调试状态，则提示并退出app
            Message msg = handler.obtainMessage(MSG_WARN);
            msg.obj = "程序在被异常调试，即将退出";
            handler.sendMessage(msg);
            // A debug build exits after 3000 ms, sooner than the 5000 ms used for trace
            // detections.
            handler.sendEmptyMessageDelayed(MSG_EXIT, 3000L);
        }

        LogUtils.error("checkDebuggable************* isCheckDebug=" + checkDebug);
        guardThread = new Thread(new DebugWatchdog(this), "SafeGuardThread");
        guardThread.start();

        if (isBeingTraced()) {
            //判断程序是否被调式跟踪，是则提示并退出app
            Message msg = handler.obtainMessage(MSG_WARN);
            msg.obj = "程序在被异常调试，即将退出";
            handler.sendMessage(msg);
            handler.sendEmptyMessageDelayed(MSG_EXIT, 5000L);
        }
    }

    /**
     * DebugWatchdog and SafeGuardHandler use these same codes as the literals 101 and 102.
     */
    private static final int MSG_EXIT = 101;
    private static final int MSG_WARN = 102;


    /**
     * 从 /proc/PID/status 读取是否被跟踪字段
     *
     * @return 正在被跟踪时返回true
     */
    final boolean isBeingTraced() {
        // Read the system-maintained "TracerPid" field. A non-zero value here is evidence that
        // something is trying to trace us. From the linux programmer's manual:
        //   "TracerPid: PID of process tracing this process (0 if not, or the
        //    tracer is outside of the current PID namespace)"
        final String TRACER_PID_STRING = "TracerPid";
        // Locale.US keeps the formatted pid in ASCII digits.
        final String statusPath = String.format(Locale.US, "/proc/%d/status", Process.myPid());

        File statusFile = new File(statusPath);
        BufferedReader statusReader = null;
        try {
            statusReader = new BufferedReader(new FileReader(statusFile));
            String line;
            while ((line = statusReader.readLine()) != null) {
                // For "TracerPid:\t1234" the split gives two parts and parseInt("1234") is
                // nonzero, so the result is true; "TracerPid:\t0" falls through to the next line.
                if (line.contains(TRACER_PID_STRING)) {
                    String[] tracerPidLine = line.split(":");
                    if (tracerPidLine.length == 2 && (Integer.parseInt(tracerPidLine[1].trim()) != 0)) {
                        return true;
                    }
                }
            }
            statusReader.close();
        } catch (Exception e) {
            // An unreadable file or a non-numeric value ends the scan, and the method returns
            // false.
            e.printStackTrace();
        }
        return false;
    }

}
