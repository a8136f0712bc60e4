/*
 * Receives the current relation info for the viewed user. A non-empty error code ends in a toast;
 * otherwise a relation dialog is shown for the cached profile and kept in dialogContent.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.text.TextUtils;

import com.brivovel.tiwang.control.relation.model.GuanXiInfos;
import com.brivovel.tiwang.control.relation.view.RelationDialogs;
import com.brivovel.tiwang.control.relation.view.UserGuanXiInfosView;

class GuanXiCallback implements UserGuanXiInfosView.URSViewCallBack {

    final AuthorCenterActivity activity;

    GuanXiCallback(AuthorCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(GuanXiInfos rsInfos, String errorCode) {
        if (!TextUtils.isEmpty(errorCode)) {
            activity.toast("获取用户当前关系失败，错误码：" + errorCode);
            return;
        }
        // Dialog actions go to RewardAdDialogCallback, which reaches the activity through this
        // object.
        activity.dialogContent = RelationDialogs.show(activity.activity, activity.userInfo, rsInfos, new RewardAdDialogCallback(this));
    }
}
