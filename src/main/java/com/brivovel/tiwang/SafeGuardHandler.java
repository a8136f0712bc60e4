/*
 * Carries out the anti-debugging responses queued by MyApplication and DebugWatchdog: what 101
 * exits the app through AppExitUtil, and what 102 shows msg.obj as a long toast.
 */
package com.brivovel.tiwang;

import android.os.Handler;
import android.os.Message;

import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.util.appstore.AppExitUtil;

class SafeGuardHandler extends Handler {
    final MyApplication app;

    SafeGuardHandler(MyApplication myApplication) {
        app = myApplication;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                // While AppInitializer.enabled is true, both the exit and the warning are ignored.
                if (!AppInitializer.enabled) {
                    AppExitUtil.exitApp();
                }
                break;
            case 102:
                if (!AppInitializer.enabled) {
                    // Code 102 expects a String in obj; any other type throws ClassCastException
                    // here.
                    ToastUtils.showLongToast(MyApplication.appContext, (String) msg.obj);
                }
                break;
        }
    }
}
