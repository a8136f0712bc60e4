package com.brivovel.tiwang.chat.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.logic.chat.util.RecordUtil;
import com.xiaomi.mimc.MIMCServerAck;

/*package private*/
class UpdateServerSequenceThread extends Thread {
    final MIMCServerAck ack;
    final SQLiteDatabase database;

    UpdateServerSequenceThread(MIMCServerAck mIMCServerAck, SQLiteDatabase sQLiteDatabase) {
        this.ack = mIMCServerAck;
        this.database = sQLiteDatabase;
    }

    @Override
    public void run() {
        super.run();
        String packetId = this.ack.getPacketId();
        // The server sequence is stored as a string in chat_oid, which is what findChatBySequence
        // later searches.
        String str = "" + this.ack.getSequence();
        String strFindReplyUserId = RecordUtil.findRecordMsgId(packetId);
        SChat sChatFindChatByRecordMsgId = null;
        // A non-empty value from findRecordMsgId is the record message id. The row is looked
        // up by it first, with a single retry after 4 s if it is not there.
        if (!TextUtils.isEmpty(strFindReplyUserId)) {
            sChatFindChatByRecordMsgId = ChatTableDao.findChatByRecordMsgId(this.database, strFindReplyUserId);
            if (sChatFindChatByRecordMsgId == null) {
                LogUtil.error(ChatTableDao.TABLE_NAME + " updServerSequence***********is语音  yyMsgId=" + strFindReplyUserId + " localChat is null waite *********");
                try {
                    Thread.sleep(4000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sChatFindChatByRecordMsgId = ChatTableDao.findChatByRecordMsgId(this.database, strFindReplyUserId);
            }
            LogUtil.error(ChatTableDao.TABLE_NAME + " updServerSequence***********is语音  yyMsgId=" + strFindReplyUserId + " localChat=" + (sChatFindChatByRecordMsgId == null ? "null" : sChatFindChatByRecordMsgId.toString2()));
        }
        // Fallback lookup by packet id, with a single retry after 3 s. Only the first matching row
        // is read.
        if (sChatFindChatByRecordMsgId == null) {
            Cursor cursorQuery = this.database.query("chatlist", null, "chat_packetId =?  ", new String[]{"" + packetId}, null, null, null);
            if (cursorQuery == null || cursorQuery.getCount() == 0) {
                LogUtil.error(ChatTableDao.TABLE_NAME + " updServerSequence***********is语音  yyMsgId=" + strFindReplyUserId + " localChat is null waite *********");
                if (cursorQuery != null) {
                    cursorQuery.close();
                }
                try {
                    Thread.sleep(3000L);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                cursorQuery = this.database.query("chatlist", null, "chat_packetId =?  ", new String[]{"" + packetId}, null, null, null);
            }
            if (cursorQuery != null && cursorQuery.getCount() > 0) {
                cursorQuery.moveToFirst();
                sChatFindChatByRecordMsgId = ChatTableDao.chatFromCursor(cursorQuery);
                cursorQuery.close();
            } else if (cursorQuery != null) {
                cursorQuery.close();
            }
        }
        // A row without a packet id is not updated, because the update below is keyed on
        // chat_packetId.
        if (sChatFindChatByRecordMsgId != null && !TextUtils.isEmpty(sChatFindChatByRecordMsgId.getPacketId())) {
            String oid = sChatFindChatByRecordMsgId.getOid();
            sChatFindChatByRecordMsgId.setOid(str);
            sChatFindChatByRecordMsgId.setCreateTime(this.ack.getTimestamp());
            // Non-record chats always take the ack code. Record chats take it only while their
            // stored code is 0 or 100. Any other stored code is kept.
            if (!sChatFindChatByRecordMsgId.isRecordType()) {
                sChatFindChatByRecordMsgId.setAckCode(this.ack.getCode());
            } else if (sChatFindChatByRecordMsgId.getAckCode() == 0 || sChatFindChatByRecordMsgId.getAckCode() == 100) {
                sChatFindChatByRecordMsgId.setAckCode(this.ack.getCode());
            } else {
                sChatFindChatByRecordMsgId.setAckCode(sChatFindChatByRecordMsgId.getAckCode());
            }
            ContentValues contentValuesToContentValues = ChatTableDao.toContentValues(sChatFindChatByRecordMsgId);
            String packetId2 = sChatFindChatByRecordMsgId.getPacketId();
            // Every row with this packet id gets the same values, including the new oid and create
            // time.
            int update = this.database.update("chatlist", contentValuesToContentValues, "chat_packetId = ? ", new String[]{"" + packetId2});
            LogUtil.debug(ChatTableDao.TABLE_NAME + " updServerSequence***********updateResult=" + update + "  content=" + sChatFindChatByRecordMsgId.getContent() + " oldSequence=" + oid + "  serverSequence=" + str);
            return;
        }
        LogUtil.error(ChatTableDao.TABLE_NAME + " updServerSequence***********newChat  none");
    }
}
