/*
 * Listens to a confirm dialog that charges gold to open a user's author page from a message.
 * Confirming deducts the gold locally, opens the page for userId, marks the message with view type
 * 1, saves it, reloads the current tab and logs a usage event. Cancelling changes nothing.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.article.db.ArticleEventReporter;
import com.brivovel.tiwang.circle.model.MessageInfo;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.aumeng.UMUseFunction;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

class MessageDialogCallback implements DialogActionListener {
    final MessageListActivity activity;
    final int deductGold;
    final String userId;
    final MessageInfo message;
    MessageDialogCallback(MessageListActivity activity,int deductGold,String userId,MessageInfo message){
        this.activity=activity;
        this.deductGold=deductGold;
        this.userId=userId;
        this.message=message;
    }
    @Override
    public void onPositive(DialogHandle dialogHandle) {
        // The deduction is local and happens before the page opens: deductGold 10 calls
        // addGold(-10).
        UserInfoHelper.addGold(-deductGold);
        AuthorCenterActivity.launch(activity.activity,userId);
        // The view type is set before save, so the saved copy carries the value 1.
        message.setViewType(1);
        ArticleEventReporter.getInstance(activity.activity).save(message);
        // The reload uses the static current tab and passes null as the layout, since no load-more
        // gesture is in progress.
        activity.loadMessages(MessageListActivity.navPosition,null);
        UmengEventTracker.logPushFunctionUse(UMUseFunction.ARTICLE_CHAPIN_DGOLD.getLabel(),0);
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {

    }
}
