/*
 * Reacts to a write-permission result: when writing is allowed it shows a network-failure toast,
 * otherwise it calls UserInfoHelper.checkWritable with the send-failed text.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.user.UserInfoHelper;

class SChatSendCallback implements UserInfoHelper.CanWriteCallBack {

    final SendCallback owner;

    SChatSendCallback(SendCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean isCanWrite, String tips, String nextForbiddenTime) {
        if (isCanWrite) {
            ToastUtils.showShortToast(owner.activity.activity, "提交失败，请检查网络");
        } else {
            UserInfoHelper.checkWritable(owner.activity.activity, true, "发送失败");
        }
    }
}
