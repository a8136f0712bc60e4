/*
 * Handles the server reply to a reported share for GoldActivity. A missing reply, or one without
 * success, shows the server's detail text or a generic network message. A successful reply awards
 * response.getAward() through dataHelper with the taskHelper and the share label, then reloads the
 * earning data.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.text.TextUtils;

import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.gold.ShareResponse;
import com.brivovel.tiwang.net.ErrorCodes;

/**
 * Callback for share response.
 */
class ShareResponseCallback implements ResponseCallback<ShareResponse> {

    final GoldActivity goldActivity;

    ShareResponseCallback(GoldActivity activity) {
        this.goldActivity = activity;
    }

    @Override
    public void onSuccess(ShareResponse response) {
        LogUtils.debug("shareCallBack  response=" + response);
        // Loading is dismissed before any early return, so the loading shown before the request
        // never stays up, whichever branch follows.
        goldActivity.dismissLoading();

        if (response == null) {
            ToastUtils.showLongToast(goldActivity.activity, "网络服务访问异常");
            return;
        }
        if (!response.success) {
            if (!TextUtils.isEmpty(response.detail)) {
                ToastUtils.showLongToast(goldActivity.activity, response.detail);
            } else {
                ToastUtils.showLongToast(goldActivity.activity, "网络服务访问异常");
            }
            return;
        }
        goldActivity.dataHelper.awardGold(goldActivity.activity, response.getAward(), goldActivity.taskHelper, "分享");
        goldActivity.loadMakeMoneyData();
    }

    @Override
    public void onFailed(String failCode, String message) {
        goldActivity.dismissLoading();
        // ErrorCodes.formatError gets the code, the message and a fallback text used to build the
        // toast.
        ToastUtils.showLongToast(goldActivity.activity, ErrorCodes.formatError(failCode, message, "网络服务访问异常"));
    }
}
