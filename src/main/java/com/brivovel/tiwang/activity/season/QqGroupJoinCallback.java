/*
 * Handles the buttons of the award-rule dialog that SeasonRankActivity shows when the award text
 * names a spare QQ group; only the positive button acts, by trying to join a group.
 */
package com.brivovel.tiwang.activity.season;

import android.content.Context;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;
import app.util.device.AppUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.service.config.QQGroupProvider;

class QqGroupJoinCallback implements DialogActionListener {
    final SeasonRankActivity activity;
    final boolean preferGroupA;

    QqGroupJoinCallback(SeasonRankActivity activity2, boolean preferGroupA2) {
        this.activity = activity2;
        this.preferGroupA = preferGroupA2;
    }

    @Override
    public void onPositive(DialogHandle handle) {
        // preferGroupA is true when the award text contains spare group number 1, so key 1 is used
        // then and key 2 otherwise; if the join call reports failure, a long toast suggests
        // joining by searching the group number.
        String key = this.preferGroupA ? QQGroupProvider.spareGroupKey1 : QQGroupProvider.spareGroupKey2;
        if (!AppUtils.joinQQGroup(this.activity.activity, key)) {
            ToastUtils.showLongToast((Context) this.activity.activity, "QQ启动失败，请尝试搜索群号加群");
        }
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }
}
