/*
 * Completes the good-review reward flow for GoldActivity. On a successful response it clears the
 * saved commit-failed flag, credits the award, refreshes the gold text, marks the task as earned
 * and shows a confirmation dialog. A null or unsuccessful response shows the server's detail text
 * or a default network message. A transport failure sets the flag to true, so the failed commit
 * stays recorded in shared preferences.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.text.TextUtils;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.gold.ReComment;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

class CommentRewardCallback implements ResponseCallback<ReComment> {
    final GoldActivity activity;

    CommentRewardCallback(GoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ReComment comment) {
        String message;
        DialogHelper.DialogContent content;
        // Loading is dismissed first on every path, including both error branches.
        this.activity.dismissLoading();
        if(comment != null && comment.success) {
            SharedPrefUtil.saveSharedValue(this.activity.activity, "key_hascomment_commitfailed", false);
            UserInfoHelper.addGoldWithReason(comment.getAward(), "赚金(好评)");
            this.activity.refreshGoldText();
            this.activity.goodCommentState.setText("已赚取");
            message = "任务已完成，为您添加：" + comment.getAward() + "金币已到账";
            content = new DialogHelper.DialogContent(message, "", null, true, true, true, null);
            DialogHelper.showAlert(this.activity.activity, content);
        } else {
            String errorMessage = "网络异常，奖金领取失败，请检查网络后重试";
            // The server's detail text replaces the default message only when the response exists
            // and the text is non-empty.
            if(comment != null && !TextUtils.isEmpty(comment.detail)) {
                errorMessage = comment.detail;
            }

            DialogHelper.DialogContent errorContent = new DialogHelper.DialogContent(errorMessage, "", null, true, true, true, null);
            DialogHelper.showAlert(this.activity.activity, errorContent);
        }
    }

    @Override
    public void onFailed(String code, String message) {
        this.activity.dismissLoading();
        SharedPrefUtil.saveSharedValue(this.activity.activity, "key_hascomment_commitfailed", true);
        String text = "网络异常，奖金领取失败;\n错误码：" + code;
        DialogHelper.DialogContent content = new DialogHelper.DialogContent(text, "", null, true, true, true, null);
        DialogHelper.showAlert(this.activity.activity, content);
    }
}
