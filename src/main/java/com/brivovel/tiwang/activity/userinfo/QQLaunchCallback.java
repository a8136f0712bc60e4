package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.DialogActionListener;
import app.util.device.AppUtils;
import app.ntp.time.ToastUtils;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.service.config.QQGroupProvider;

/**
 * Dialog callback: on confirm, asks QQ to join the spare group and shows an
 * error toast when QQ can't be started.
 */
class QQLaunchCallback implements DialogActionListener {
    final AboutActivity aboutActivity;

    QQLaunchCallback(AboutActivity activity) {
        aboutActivity = activity;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        // Joins the fixed spareGroupKey4 group rather than a tapped row. privacyAgreed is not read
        // here.
        boolean joinGroupOrStart = AppUtils.joinQQGroup(aboutActivity.activity, QQGroupProvider.spareGroupKey4);
        if (!joinGroupOrStart) {
            ToastUtils.showLongToast(aboutActivity.activity, "QQ启动失败，请检查是否安装QQ。如已经安装，请手动打开QQ联系客服。");
        }
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
        // no-op
    }
}
