package com.brivovel.tiwang.activity.userinfo;

import android.view.View;
import android.widget.AdapterView;

import app.util.device.AppUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.model.setmodel.QQGroup;

/**
 * Row click on a QQ group: asks QQ to join the tapped group, or shows a toast
 * when the privacy terms are not agreed, the group is full or QQ can't start.
 */
class QQGroupJoinClickListener implements AdapterView.OnItemClickListener {
    final AboutActivity aboutActivity;

    QQGroupJoinClickListener(AboutActivity activity) {
        aboutActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Consent is checked first, so QQ is never started before the privacy terms are agreed.
        if (!aboutActivity.privacyAgreed) {
            aboutActivity.toast("未同意隐私协议无法直接启动QQ，请自行打开QQ软件加群");
            return;
        }
        // The index is used as it comes, so qqGroups must be in the same order as the rows shown.
        QQGroup qqGroup = aboutActivity.qqGroups.get(index);
        if (qqGroup.isFull()) {
            ToastUtils.showLongToast(aboutActivity.activity, "该群已满，请加入其它群聊");
            return;
        }
        // A full group returns early, so only open groups reach QQ.
        boolean joinGroupOrStart = AppUtils.joinQQGroup(aboutActivity.activity,
                qqGroup.getGroupKey());
        if (!joinGroupOrStart) {
            ToastUtils.showLongToast(aboutActivity.activity, "QQ启动失败，请检查是否安装QQ。如已经安装，请手动打开QQ联系客服。");
        }
    }
}
