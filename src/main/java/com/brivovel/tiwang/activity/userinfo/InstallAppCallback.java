/*
 * Handles the server's answer to an install-task claim for GoldActivity. Loading is dismissed
 * first. A null or unsuccessful response toasts the detail text or a default failure message.
 * Success logs an analytics event, credits the award with a reason ending in source, toasts the
 * amount and reloads the make-money data.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.text.TextUtils;

import app.update.callback.ResponseCallback;
import app.ntp.time.LogUtils;
import com.umeng.analytics.MobclickAgent;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.gold.InstallResponse;

class InstallAppCallback implements ResponseCallback<InstallResponse> {
    /**
     * Appended unchanged to the gold-credit reason string on success.
     */
    final String source;
    final GoldActivity activity;

    InstallAppCallback(GoldActivity activity,String source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onSuccess(InstallResponse response) {
        activity.dismissLoading();
        LogUtils.debug("postInstallApp onSuccess installResponse=" + response);
        if(response == null) {
            activity.toast("任务完成失败");
        } else if(!response.success) {
            if(!TextUtils.isEmpty(response.detail)) {
                activity.toast(response.detail);
            } else {
                activity.toast("任务完成失败");
            }
        }else {
            MobclickAgent.onEvent(this.activity.activity, "gold_app_install");
            UserInfoHelper.addGoldWithReason(response.getAward(), "赚金(安装)" + this.source);
            activity.toast("恭喜您获得任务奖励 " + response.getAward() + " 金币");
            activity.loadMakeMoneyData();
        }
    }

    @Override
    public void onFailed(String code, String message) {
        // Here the toast comes before dismissLoading, the reverse of onSuccess.
        activity.toast("任务完成失败，错误码：" + code);
        activity.dismissLoading();
    }
}
