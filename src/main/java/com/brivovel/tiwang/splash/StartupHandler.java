/*
 * Routes startup messages for SplashPresenter: 1111, posted after background init, starts
 * initUserInfo with the activity, and 102 passes to onStepDone; other codes are ignored.
 */
package com.brivovel.tiwang.splash;

import android.os.Handler;
import android.os.Message;

class StartupHandler extends Handler {
    final SplashPresenter owner;

    StartupHandler(SplashPresenter splashPresenter) {
        owner = splashPresenter;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1111:
                owner.initUserInfo(owner.activity);
                break;
            case 102:
                owner.onStepDone(message.what);
                break;

        }
    }
}
