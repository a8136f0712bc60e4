/*
 * Handles the server's reply to an article edit made on UpdatePyqActivity. A true reply clears the
 * editor, deducts coinCost gold when the edit was charged, resets the NEW and MY entries of
 * PYQListActivity's shared last-update map to 0 and closes the screen with a result. A false reply
 * shows a network hint and reloads the article, while onFailed only dismisses loading and shows
 * the error code and message.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.aumeng.UMUseFunction;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.util.HashMap;
import java.util.Map;

class UpdateArticleCallback implements ResponseCallback<Boolean> {
    final UpdatePyqActivity activity;
    final boolean chargedEdit;
    final int coinCost;

    UpdateArticleCallback(UpdatePyqActivity activity, boolean chargedEdit, int coinCost) {
        this.activity = activity;
        this.chargedEdit = chargedEdit;
        this.coinCost = coinCost;
    }

    @Override
    public void onSuccess(Boolean object) {
        // Set before the reply is checked, so a false reply also marks the screen for refresh.
        activity.isRefresh = true;
        activity.dismissLoading();
        UmengEventTracker.logPushFunctionUse(UMUseFunction.ARTICLE_PYQ_WRITE.getLabel(), 0);
        if (object) {
            activity.contentEdit.setText("");
            if (chargedEdit) {
                // Passing the negated cost deducts it; for example a coinCost of 5 adds -5 gold
                // before the remaining balance is read for the toast.
                UserInfoHelper.addGold(-coinCost);
                activity.toast("文章修改成功,剩余" + UserInfoHelper.getGold2() + "金币");
            } else {
                activity.toast("文章修改成功");
            }
            Map<String, Long> lastUpdateTimes = PYQListActivity.lastUpdateTimes;
            // The shared map may not exist yet, so it is created here before the two puts below
            // use it.
            if (lastUpdateTimes == null) {
                PYQListActivity.lastUpdateTimes = new HashMap<>();
            }
            PYQListActivity.lastUpdateTimes.put(SearchType.NEW.getTypeKey(), 0L);
            PYQListActivity.lastUpdateTimes.put(SearchType.MY.getTypeKey(), 0L);
            this.activity.finishWithResult();
        } else {
            activity.toast("提交失败,请检查网络");
            activity.loadArticle();
        }
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        activity.dismissLoading();
        activity.toast("更新失败，错误码：" + errorCode + "  " + msg);
    }
}
