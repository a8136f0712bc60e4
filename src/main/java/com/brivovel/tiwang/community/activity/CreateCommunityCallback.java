/*
 * Handles the create-community response for CmuCreateActivity. needRefresh mirrors the server's
 * boolean. On true, 200 gold is charged, a send time is recorded with SendMsgLimit, and the
 * activity finishes with a result.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.user.UserInfoHelper;

class CreateCommunityCallback implements ResponseCallback<Boolean> {
    final CmuCreateActivity activity;

    CreateCommunityCallback(CmuCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean isSuccess) {
        this.activity.needRefresh = isSuccess;
        if (isSuccess) {
            this.activity.toast("创建成功，扣除金币：200");
            // The 200 deducted here matches the amount named in the success toast above, so the
            // two must change together.
            UserInfoHelper.addGold(-200);
            SendMsgLimit.recordSendTime(5);
            this.activity.finishWithResult();
        } else {
            this.activity.toast("创建失败");
        }
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        this.activity.toast("创建失败，错误码：" + errorCode + "  " + msg);
    }
}
