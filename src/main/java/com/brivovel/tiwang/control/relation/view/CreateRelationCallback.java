/*
 * Handles the result of a create-relationship request started from the relation message dialog. On
 * success it sends the sender an agree message with the trimmed text from the dialog's input. The
 * cached message is updated and the dialog closed only if that send returns a non-empty value. On
 * failure it shows the formatted error as a tip and also writes it into the input field.
 */
package com.brivovel.tiwang.control.relation.view;

import android.text.TextUtils;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.relation.msgcache.RelationMsgDao;
import com.brivovel.tiwang.relation.text.RelationErrorMessages;

class CreateRelationCallback implements ResponseCallback<Boolean> {
    final RelationMsgDialog.DialogContent dialog;

    CreateRelationCallback(RelationMsgDialog.DialogContent dialogContent) {
        this.dialog = dialogContent;
    }

    @Override // app.update.callback.ResponseCallback
    public void onSuccess(Boolean result) {
        this.dialog.showToast("已成功建立关系");
        String reply = this.dialog.messageInput.getText().toString().trim();
        // An empty return from sendResponseMsg counts as a failed send. The relation exists at
        // that point, but the dialog stays open with a toast asking the user to notify the other
        // party another way.
        if (!TextUtils.isEmpty(RelationMsgDao.sendResponseMsg(this.dialog.message.getSendUserId(), this.dialog.message.getRlaShipType(), RelationMsgDao.MSG_TYPE_AGREE, reply))) {
            // The message gets do-type 2 and is written back through the DAO before dismissal, so
            // the cached copy matches the handled request.
            this.dialog.message.setMsgDoType(2);
            RelationMsgDao.getInstance(MyApplication.getAppContext()).insertOrUpdateMsg(this.dialog.message);
            this.dialog.dismiss();
            return;
        }
        this.dialog.showToast("同意消息发送失败，您可以使用其他联系方式通知对方。");
    }

    @Override // app.update.callback.ResponseCallback
    public void onFailed(String code, String msg) {
        String errorText = RelationErrorMessages.formatErrorWithCode("建立关系异常，", code, msg);
        this.dialog.showTip(errorText);
        this.dialog.messageInput.setText(errorText);
    }
}
