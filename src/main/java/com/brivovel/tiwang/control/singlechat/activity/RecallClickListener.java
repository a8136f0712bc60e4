/*
 * Click handler bound to one chat. It asks for confirmation of a recall and gives
 * RecallConfirmListener this listener so it can reach both the activity and the chat. It then
 * closes the long-press dialog.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import android.view.View;

import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

class RecallClickListener implements View.OnClickListener {
    final SMiChatActivity activity;
    final SChat chat;

    RecallClickListener(SMiChatActivity activity, SChat chat) {
        this.activity = activity;
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.DialogContent dc = new DialogHelper.DialogContent("您确定要撤回吗？", true, true, true, true, new RecallConfirmListener(this));
        DialogHelper.showAlert(activity.activity, dc);
        activity.dismissLongPressDialog();
    }
}
