/*
 * Gives gold-spending screens one path to the gold-lack dialog. checkGoldEnough and showGoldTip
 * both build the message and flags and pass them to showGoldLackDialog. showGoldLackDialog sets
 * the button texts and hands a GoldLackDialogListener to DialogHelper.
 */
package com.brivovel.tiwang.activity.parent;

import android.text.TextUtils;

import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.UserInfoHelper;

/**
 * Base of the screens that spend gold: the gold-lack dialog that leads to the gold centre.
 */
public abstract class AppBaseActivity extends MyParentActivity {

    /**
     * Asks whether to go and earn gold. "赚取金币" opens GoldActivity; closing it finishes this
     * screen when finishOnCancel is set. listener, if given, hears both buttons as well.
     */
    public void showGoldLackDialog(String msg, boolean finishOnCancel, DialogActionListener listener) {
        // The two flags after msg are both the negation of finishOnCancel, so finishOnCancel true
        // passes false for both.
        DialogHelper.DialogContent dc = new DialogHelper.DialogContent(msg, !finishOnCancel, !finishOnCancel,
                new GoldLackDialogListener(this, finishOnCancel, listener));
        dc.submitText = "赚取金币";
        dc.cancelText = "取消";
        DialogHelper.showAlert(activity, dc);
    }

    public void showGoldTip(String msg) {
        showGoldLackDialog(msg, false, null);
    }

    /**
     * True while the user has gold left. Otherwise shows the gold-lack dialog, with tip after
     * the message.
     */
    public boolean checkGoldEnough(String tip, boolean finishOnCancel) {
        // Any positive balance passes, so no price is checked here. A balance of 0 or less shows
        // the dialog and returns false.
        if (UserInfoHelper.getGold2() > 0) {
            return true;
        }
        // Example: tip "X" gives "您的金币不足，X", then a new line and the question. An empty tip leaves
        // out the comma as well.
        String msg = "您的金币不足" + (TextUtils.isEmpty(tip) ? "" : "，" + tip) + "\n需要去赚取金币吗？";
        showGoldLackDialog(msg, finishOnCancel, null);
        return false;
    }
}
