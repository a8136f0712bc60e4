/*
 * Handles the background image upload reply. Loading is always dismissed, a non-null reply syncs
 * its user info and refreshes the page, and a toast reports success or failure.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;

class BgImageUploadResultCallback implements ResponseCallback<OperateUserInfo> {
    final BgImageCheckCallback parentCallback;

    BgImageUploadResultCallback(BgImageCheckCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onSuccess(OperateUserInfo userInfoOperationResult) {
        parentCallback.sheZhiUserInfoActivity.dismissLoading();
        if (userInfoOperationResult != null) {
            // The sync runs even when the operation flag is false, so any returned user info is
            // applied before the failure toast.
            UserInfoHelper.syncOperateUserInfo(userInfoOperationResult.getUserInfo(), false);
            parentCallback.sheZhiUserInfoActivity.refreshUserInfo();
        }
        // A null reply or a false isOperationRst both count as failure; only a success records the
        // send time through SendMsgLimit.
        if (userInfoOperationResult == null || !userInfoOperationResult.isOperationRst()) {
            ToastUtils.showLongToast(parentCallback.sheZhiUserInfoActivity.activity, "修改背景海报失败，请联系客服");
            return;
        }
        SendMsgLimit.recordSendTime(3);
        ToastUtils.showLongToast(parentCallback.sheZhiUserInfoActivity.activity, "修改背景海报成功");
    }

    @Override
    public void onFailed(String code, String msg) {
        parentCallback.sheZhiUserInfoActivity.dismissLoading();
        ToastUtils.showLongToast(parentCallback.sheZhiUserInfoActivity.activity, "修改背景海报异常,错误码:" + code);
    }
}
