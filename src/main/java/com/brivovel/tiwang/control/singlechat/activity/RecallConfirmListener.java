/*
 * After the user confirms, sends a "backdelete" message naming the original packet id to the other
 * user. An empty returned id counts as failure and only shows a toast. On success it deletes the
 * chat's cached images and recording, rewrites the chat object as a recall notice, deletes its
 * repository row and refreshes the list. For chats with an oid, it also sends the message extra
 * with recalled set to the server.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import android.text.TextUtils;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.control.mimc.model.ServMsgExtra;
import com.brivovel.tiwang.logic.chat.util.ImageCacheUtil;
import com.brivovel.tiwang.logic.chat.util.RecordUtil;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.server.server.ServerUtil;

class RecallConfirmListener implements DialogActionListener {
    final RecallClickListener clickListener;

    RecallConfirmListener(RecallClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        String msgId = MimcSendHandleUtil.sendMessageOfType(clickListener.activity.replyUserId, "已撤回消息", clickListener.chat.getPacketId(), "backdelete");
        // An empty id from sendMessageOfType means nothing was sent, so no local data is changed.
        if (TextUtils.isEmpty(msgId)) {
            clickListener.activity.showToast("撤回失败");
        } else {
            //删除本地 缓存文件
            ImageCacheUtil.deleteImage(clickListener.activity.replyUserId, clickListener.chat.getThumbImgUrl());
            ImageCacheUtil.deleteImage(clickListener.activity.replyUserId, clickListener.chat.getImgUrl());
            if (!TextUtils.isEmpty(clickListener.chat.getRecordMsgId())) {
                RecordUtil.deleteRecordFile(clickListener.activity.activity, clickListener.chat.getReplyUserId(), clickListener.chat.getRecordMsgId());
            }
            //更新本地
            clickListener.chat.setChatType("backdelete");
            clickListener.chat.setContent("已撤回消息");
            clickListener.activity.getChatRepository().deleteByOid(clickListener.chat.getOid());

            clickListener.activity.refreshChatList(-1);
            // Only chats with an oid get the server update. The changed extra is stored on the
            // chat with setNewExtra, and getExtra then supplies the value sent. No reply is
            // handled.
            if (!TextUtils.isEmpty(clickListener.chat.getOid())) {
                ServMsgExtra extraServ = clickListener.chat.getServMsgExtra();
                extraServ.setRecalled(true);//服务器 消息已经 撤回
                clickListener.chat.setNewExtra(extraServ);
                ServerUtil.updMiServerMsgExtra(clickListener.chat.getUserId()
                        , clickListener.chat.getReplyUserId(), clickListener.chat.getOid(), clickListener.chat.getExtra(), null);
            }

        }
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {

    }
}
