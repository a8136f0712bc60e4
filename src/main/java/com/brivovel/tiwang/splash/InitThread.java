/*
 * Background startup work for SplashPresenter: it runs initDatabases and a one-time old-chat check
 * guarded by a preference flag. It then posts 1111 so the main handler continues with user info.
 */
package com.brivovel.tiwang.splash;

import com.brivovel.tiwang.chat.intimate.ChatIntimateManager;
import com.brivovel.tiwang.user.SharedPrefUtil;

class InitThread extends Thread {
    final SplashPresenter owner;

    InitThread(SplashPresenter splashPresenter) {
        owner = splashPresenter;
    }

    @Override
    public void run() {
        owner.initDatabases();
        if (!SharedPrefUtil.getSharedBoolean("key_checkchat_numdb", false)) {
            ChatIntimateManager.checkOldChats(owner.activity);
            // The flag is saved only after checkOldChats returns, so a crash before then repeats
            // the check on the next launch.
            SharedPrefUtil.saveSharedValue("key_checkchat_numdb", true);
        }
        owner.mainHandler.sendEmptyMessage(1111);
    }
}
