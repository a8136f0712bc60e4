/*
 * Handler for LaunchActivity that acts on three msg.what codes (199, 101 and 111) and ignores any
 * other; each branch calls back into the activity or its presenter.
 */
package com.brivovel.tiwang.activity;

import android.os.Handler;
import android.os.Message;

import com.brivovel.tiwang.splash.SplashPresenter;

class LaunchHandler extends Handler {
    final LaunchActivity activity;

    LaunchHandler(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int type = msg.what;
        if (type == 199) {
            activity.shutdownApp();
        } else if (type == 101) {
            // Skipped once hasStartedMain is set, so a late 101 neither shows the slow-network
            // toast nor cancels loading.
            if (!activity.hasStartedMain) {
                activity.toast("您的网络好像不太流畅，可能因数据获取失败造成功能显示不全");
                activity.getPresenter().cancelLoading();
            }
        } else if (type == 111) {
            // The cast needs the presenter to be a SplashPresenter; step 104 is sent only while
            // adClosed is still false.
            if (!((SplashPresenter) activity.getPresenter()).adClosed) {
                activity.getPresenter().onStepDone(104);
            }
        }
    }
}
