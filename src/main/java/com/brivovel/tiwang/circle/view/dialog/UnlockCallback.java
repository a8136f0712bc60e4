/*
 * Runs when the unlock prompt from payToViewInfo is confirmed. It deducts the price, opens the
 * sender's author page, sets the message's view type to 1 and stores it. It then reloads the
 * dialog's list with the saved flag and article id, so the grid redraws without the placeholder
 * avatar for that sender. Declining does nothing.
 */
package com.brivovel.tiwang.circle.view.dialog;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.article.db.ArticleEventReporter;
import com.brivovel.tiwang.circle.model.MessageInfo;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.aumeng.UMUseFunction;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

class UnlockCallback implements DialogActionListener {
    final HaoPinUsersDialog.ThemeColorsDialog dialog;
    final int price;
    final String userId;
    final MessageInfo info;

    UnlockCallback(HaoPinUsersDialog.ThemeColorsDialog dialog, int price, String userId, MessageInfo info) {
        this.dialog = dialog;
        this.price = price;
        this.userId = userId;
        this.info = info;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        // Passes the negative price to addGold; the balance was compared with the price only
        // before the prompt was shown.
        UserInfoHelper.addGold(-price);
        AuthorCenterActivity.launch(dialog.activity, userId);
        //添加一个本地標記
        info.setViewType(1);
        ArticleEventReporter.getInstance(dialog.activity).updateMessage(info);
        // Re-querying replaces dialog.messages, which HaoPinItemClickListener indexes, so tap
        // positions keep matching the redrawn grid.
        dialog.messages = ArticleEventReporter.getInstance(dialog.activity).getMessages(dialog.haoPin, dialog.keyword);
        dialog.adapter.setItems(dialog.messages);

        UmengEventTracker.logPushFunctionUse(UMUseFunction.ARTICLE_CHAPIN_DGOLD.getLabel(), 0);
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {

    }
}
