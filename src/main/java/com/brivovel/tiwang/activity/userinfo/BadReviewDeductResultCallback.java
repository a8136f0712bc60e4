/*
 * Second step of deducting bad reviews for another user. It takes that user's refreshed center
 * info, stores and shows it, then reports the outcome in a dialog. On a successful deduction it
 * also sends that user a chat message and reports the same text through ArticleEventReporter. If
 * the refresh fails it still reports, but uses a fixed figure of three removed reviews because the
 * new count is unknown.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.article.db.ArticleEventReporter;
import com.brivovel.tiwang.model.userinfo.AuthorCenterInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import app.ntp.time.ToastUtils;

class BadReviewDeductResultCallback implements ResponseCallback<AuthorCenterInfo> {

    final BadReviewDeductCallback parent;
    /**
     * Bad-review count read before the deduction, used as the "from" figure in the messages.
     */
    final int previousBadCount;
    final boolean deductSuccess;

    BadReviewDeductResultCallback(BadReviewDeductCallback parent, int previousBadCount, boolean deductSuccess) {
        this.parent = parent;
        this.previousBadCount = previousBadCount;
        this.deductSuccess = deductSuccess;
    }

    @Override
    public void onSuccess(AuthorCenterInfo result) {
        parent.activity.dismissLoading();
        parent.activity.userInfo = result;
        parent.activity.showUserInfo(result);
        // A failed deduction still updates the shown profile before the alert, but sends no chat
        // message.
        if (!deductSuccess) {
            DialogHelper.showAlertMessage(parent.activity.activity, "差评扣减失败" + "\n" + "若对本次操QQ客服");
            return;
        }
        // Example: previous 8 and refreshed 5 put 从8减到了5个 in both the alert and the chat text.
        int afterBadCount = result.getBadCount();
        String alertText = "您帮'" + result.getName() + "'把差评从" + previousBadCount + "减到了" + afterBadCount + "个\n" +
                "好朋友要常联系，截图发给他说声不用谢吧！\n" +
                "若对本次操作有异议，请在截图后再关于我们页面联系QQ客服";
        DialogHelper.showAlertMessage(parent.activity.activity, alertText);
        String content = "我帮您把差评从" + previousBadCount + "个减到了" + afterBadCount + "个," +
                "你该怎么感谢我呢？";
        ServerUtil.submitSingleChat(parent.activity.searchUserId, "text", content, null);
        ArticleEventReporter.reportArticleEvent(parent.activity.searchUserId, content);
    }

    @Override
    public void onFailed(String failCode, String message) {
        parent.activity.dismissLoading();
        ToastUtils.showShortToast(parent.activity.appContext, "获取作者信息失败 failCode=" + failCode + " message=" + message);
        String deductMessage = "差评扣减" + (deductSuccess ? "成功" : "失败") + "";
        String resultMsg;
        if (deductSuccess) {
            resultMsg = "您帮'" + parent.activity.userInfo.getName() + "'把差评减掉了3个\n" +
                    "好朋友要常联系，截图发给他说声不用谢吧！\n" +
                    "若对本次操作有异议，请在截图后再关于我们页面联系QQ客服";
        } else {
            resultMsg = "若对本次操QQ客服";
        }
        String alertText = deductMessage + "\n" + resultMsg;
        DialogHelper.showAlertMessage(parent.activity.activity, alertText);
        // The chat message and event report go out only on success, as in onSuccess but with the
        // fixed count.
        if (deductSuccess) {
            String content = "我帮您把差评减掉3个,你该怎么感谢我呢？";
            ServerUtil.submitSingleChat(parent.activity.searchUserId, "text", content, null);
            ArticleEventReporter.reportArticleEvent(parent.activity.searchUserId, content);
        }
    }
}
