/*
 * Polls every three seconds whether a debugger is attached, AppUtils.isAppDebug reports true, or
 * the process is traced. On any hit it posts a warning (what 102) to the application's handler,
 * then an exit (what 101) five seconds later. The loop runs while MyApplication.checkDebug is true
 * and uses app.handler, so the handler must exist before this runs.
 */
package com.brivovel.tiwang;

import android.os.Debug;
import android.os.Message;

import app.util.device.AppUtils;
import app.ntp.time.LogUtils;

class DebugWatchdog implements Runnable {
    final MyApplication app;

    DebugWatchdog(MyApplication myApplication) {
        app = myApplication;
    }

    @Override
    public void run() {
        // Only the static flag ends the loop; nothing in this method clears it.
        while (MyApplication.checkDebug) {
            try {
                Thread.sleep(3000);
                boolean isDbgConed = Debug.isDebuggerConnected();
                boolean isAppDebug = AppUtils.isAppDebug(MyApplication.appContext);
                if (isDbgConed || isAppDebug) {
                    //程序如果判断被调式模式则直接退出
                    Message msg = app.handler.obtainMessage(102);
                    msg.obj = "程序在被异常调试，即将退出";
                    app.handler.sendMessage(msg);
                    // The 5000 ms delay lets the 102 toast show first; every failing pass queues
                    // another pair of messages.
                    app.handler.sendEmptyMessageDelayed(101, 5000);
                }

                boolean isUnderTraced = app.isBeingTraced();
                if (isUnderTraced) {
                    //程序被跟踪调试则直接退出
                    Message msg = app.handler.obtainMessage(102);
                    msg.obj = "程序在被异常调试，即将退出";
                    app.handler.sendMessage(msg);
                    app.handler.sendEmptyMessageDelayed(101, 5000);
                }
                LogUtils.debug("checkDebuggable isDbgConed=" + isDbgConed + "  isUnderTraced=" + isUnderTraced + "  isCheckDebug=" + MyApplication.checkDebug);
            } catch (Exception e) {
                // Any failure, including an interrupted sleep, is only printed, and polling
                // continues.
                e.printStackTrace();
            }
        }
    }
}
