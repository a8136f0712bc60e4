/*
 * Receives the result of a moments share started from a seat dialog, reached through its
 * PyqSendCallback parent. Both outcomes first clear the loading state through the dialog's
 * callback, which must be non-null.
 */
package com.brivovel.tiwang.control.zixishi.view;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.zixi.ZiXiUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

class ShareResultCallback implements ResponseCallback<Boolean> {
    final PyqSendCallback parent;

    ShareResultCallback(PyqSendCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Boolean data) {
        parent.dialog.callback.onLoadingChanged(false);
        // 记录分享时间
        ZiXiUtil.markShareTime();
        UserInfoHelper.addGold(-5);
        if (data) {
            String toast = "成功分享到朋友圈,剩余" + UserInfoHelper.getGold2() + "金币";
            ToastUtils.showLongToast(parent.dialog.activity, toast);
            // 友盟事件埋点统计
            UmengEventTracker.logMsgUse("use_zixi", "分享_朋友圈", false);
        }
        else {
            ToastUtils.showShortToast(parent.dialog.activity, "分享失败");
        }
    }

    @Override
    public void onFailed(String eCode, String eMsg) {
        parent.dialog.callback.onLoadingChanged(false);
        // A request failure leaves the gold balance and the share time untouched and shows the
        // error code.
        String toast = "分享失败,错误码：" + eCode;
        ToastUtils.showLongToast(parent.dialog.activity, toast);
    }
}
