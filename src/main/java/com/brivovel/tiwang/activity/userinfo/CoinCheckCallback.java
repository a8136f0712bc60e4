/*
 * Confirm on the paid chat dialog: with at least 100 gold the user pays 100 and the chat page
 * opens; otherwise a short toast says the gold is not enough.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.user.UserInfoHelper;

class CoinCheckCallback implements DialogActionListener {
    final AuthorCenterActivity authorCenterActivity;

    CoinCheckCallback(AuthorCenterActivity activity) {
        authorCenterActivity = activity;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        // For example, 150 gold leaves 50 and opens chat, while 99 gold deducts nothing and shows
        // the toast.
        if (UserInfoHelper.getGold2() >= 100) {
            UserInfoHelper.addGold(-100);
            authorCenterActivity.openChatPage();
        } else {
            ToastUtils.showShortToast(authorCenterActivity.activity, "金币不足，建议互相关注后私聊。");
        }
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }
}
