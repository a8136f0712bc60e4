/*
 * Handles the reply to a comment submitted from a RecommentView. Every reply first closes the
 * loading dialog, which needs a BaseActivity. On true it reports the comment, clears and hides the
 * input, calls the view's callBack, updates the daily counter and records the send time. On false
 * it reloads the user and leaves the toast to RecommentUserInfoCallback.
 */
package com.brivovel.tiwang.circle.view;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.lanrivel.pub.ui.act.BaseActivity;
import com.brivovel.tiwang.article.db.ArticleEventReporter;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.DailyNumCacheUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

class RecommentSubmitCallback implements ResponseCallback<Boolean> {
    final RecommentView recomment;

    RecommentSubmitCallback(RecommentView view) {
        recomment = view;
    }

    @Override
    public void onSuccess(Boolean success) {
        ((BaseActivity) recomment.activity).dismissLoading();
        if (success) {
            // Read before the input is cleared below; the other order would report empty text.
            String content = recomment.commentEdit.getText().toString();
            // The fifth argument is true when the view has no author set, and the sixth when
            // commentType is 4.
            ArticleEventReporter.reportComment(recomment.articleInfo.getAuthorInfo().getUserId(),
                    recomment.articleInfo.getOid()
                    , recomment.articleInfo.getTitleOrSimpleContent()
                    , recomment.author == null, recomment.commentType == 4, content);
            ToastUtils.showShortToast(recomment.activity, "评论提交成功");
            recomment.commentEdit.setText("");
            recomment.hide();
            if (recomment.callBack != null) {
                recomment.callBack.onComplete();
            }
            // The daily count grows by 1 only when getAllLevel2() is below 3, for example at 2 but
            // not at 3.
            if (UserInfoHelper.getAllLevel2() < 3) {
                DailyNumCacheUtil.addUsedNum("KEY_LEVEL1_recomment", 1, 60);
            }
            SendMsgLimit.recordSendTime(2);
        } else {
            // Submission refused: reload the user to tell a mute from a network problem
            ServerUtil.getUserByUserId(new RecommentUserInfoCallback(this));
        }

    }

    @Override
    public void onFailed(String errCode, String msg) {
        ((BaseActivity) recomment.activity).dismissLoading();
        ToastUtils.showShortToast(recomment.activity, "提交失败，错误码：" + errCode + "; " + msg);
    }
}
