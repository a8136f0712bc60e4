/*
 * Handles the head image upload reply. Loading is always dismissed, a non-null reply syncs its
 * user info and refreshes the page, and a toast reports success or failure.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;

class HeadImageUploadResultCallback implements ResponseCallback<OperateUserInfo> {
    final HeadImageCheckCallback uploadCallback;

    HeadImageUploadResultCallback(HeadImageCheckCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onSuccess(OperateUserInfo userInfoOperationResult) {
        uploadCallback.sheZhiUserInfoActivity.dismissLoading();
        if (userInfoOperationResult != null) {
            // The sync runs even when the operation flag is false, so any returned user info is
            // applied before the failure toast.
            UserInfoHelper.syncOperateUserInfo(userInfoOperationResult.getUserInfo(), false);
            uploadCallback.sheZhiUserInfoActivity.refreshUserInfo();
        }
        // A null reply or a false isOperationRst both count as failure; only a success records the
        // send time through SendMsgLimit.
        if (userInfoOperationResult == null || !userInfoOperationResult.isOperationRst()) {
            ToastUtils.showLongToast(uploadCallback.sheZhiUserInfoActivity.activity, "头像更改失败，请联系客服");
            return;
        }
        SendMsgLimit.recordSendTime(3);
        ToastUtils.showLongToast(uploadCallback.sheZhiUserInfoActivity.activity, "头像更改成功");
    }

    @Override
    public void onFailed(String code, String msg) {
        uploadCallback.sheZhiUserInfoActivity.dismissLoading();
        ToastUtils.showLongToast(uploadCallback.sheZhiUserInfoActivity.activity, "头像修改异常,错误码:" + code);
    }
}
