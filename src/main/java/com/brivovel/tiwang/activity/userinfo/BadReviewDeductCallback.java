/*
 * Handles the server reply to a bad-review deduction request. The earlier count comes from the
 * profile cached on the activity. For the signed-in user's own profile, the new count is in the
 * reply, so it shows the result dialog and reloads the center. For anyone else, it fetches that
 * user's center info and passes the old count and success flag to BadReviewDeductResultCallback.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

// 差评扣减回调
class BadReviewDeductCallback implements ResponseCallback<OperateUserInfo> {
    final AuthorCenterActivity activity;

    BadReviewDeductCallback(AuthorCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OperateUserInfo result) {
        activity.dismissLoading();
        // 以前的差评
        int beforeBadCount = activity.userInfo == null ? 0 : activity.userInfo.getBadCount();
        boolean deductSuccess = result.isOperationRst();
        if (activity.isSelfUser()) {
            int afterBadCount = result.getUserInfo().getBadCount();
            // Example: before 10 and after 7 with a true flag gives 成功减掉3个差评.
            String deductMessage = (deductSuccess ? "成功减掉" : "失败减掉") + (beforeBadCount - afterBadCount) + "个差评";
            String resultMsg = "差评从" + beforeBadCount + "个减到" + afterBadCount + "个,\n" +
                    "操作失败或者有异议，可截图在关于我们页面联系我们反馈。";
            String alertText = deductMessage + "\n" + resultMsg;
            DialogHelper.showAlertMessage(activity.activity, alertText);
            activity.loadUserCenter();
        } else {
            activity.showLoading();
            ServerUtil.getUserCenterInfo(activity.searchUserId, new BadReviewDeductResultCallback(this, beforeBadCount, deductSuccess));
        }
    }

    @Override
    public void onFailed(String failCode, String message) {
        activity.dismissLoading();

        String deductMessage = "扣减失败,错误码：" + failCode + " " + message;
        DialogHelper.showAlertMessage(activity.activity, deductMessage);
    }
}
