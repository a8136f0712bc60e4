/*
 * Applies a server acknowledgement to the local row of a sent message, on its own thread. It finds
 * the row, then stores the server sequence as chat_oid and the ack timestamp as chat_createTime. A
 * record message is looked up first by the record message id that RecordUtil derives from the
 * ack's packet id, then by chat_packetId. Each lookup is retried once after a pause, so a row
 * saved shortly after the ack can still be found. If no row with a packet id turns up, only an
 * error is logged.
 */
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
        // The sequence is turned into text so it can be stored as the new oid.
        String serverSequence = "" + this.ack.getSequence();
        String recordMsgId = RecordUtil.findRecordMsgId(packetId);
        SChat localChat = null;
        // A non-empty value from findRecordMsgId is the record message id. The row is looked
        // up by it first, with a single retry after 4 s if it is not there.
        if (!TextUtils.isEmpty(recordMsgId)) {
            localChat = ChatTableDao.findChatByRecordMsgId(this.database, recordMsgId);
            if (localChat == null) {
                LogUtil.error(ChatTableDao.TABLE_NAME + " updServerSequence***********is语音  yyMsgId=" + recordMsgId + " localChat is null waite *********");
                try {
                    Thread.sleep(4000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                localChat = ChatTableDao.findChatByRecordMsgId(this.database, recordMsgId);
            }
            LogUtil.error(ChatTableDao.TABLE_NAME + " updServerSequence***********is语音  yyMsgId=" + recordMsgId + " localChat=" + (localChat == null ? "null" : localChat.toString2()));
        }
        // This packet-id lookup serves non-record messages and record messages whose lookup failed
        // twice. It waits 3 s before its single retry, so the worst case sleeps 7 s in total.
        if (localChat == null) {
            Cursor cursorQuery = this.database.query("chatlist", null, "chat_packetId =?  ", new String[]{"" + packetId}, null, null, null);
            if (cursorQuery == null || cursorQuery.getCount() == 0) {
                LogUtil.error(ChatTableDao.TABLE_NAME + " updServerSequence***********is语音  yyMsgId=" + recordMsgId + " localChat is null waite *********");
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
                // Only the first row with this packet id is read.
                cursorQuery.moveToFirst();
                localChat = ChatTableDao.chatFromCursor(cursorQuery);
                cursorQuery.close();
            } else if (cursorQuery != null) {
                cursorQuery.close();
            }
        }
        // A row without a packet id is not updated, since the update below selects rows by packet
        // id.
        if (localChat != null && !TextUtils.isEmpty(localChat.getPacketId())) {
            String oid = localChat.getOid();
            localChat.setOid(serverSequence);
            localChat.setCreateTime(this.ack.getTimestamp());
            // Non-record messages always take the ack code. A record message takes it only while
            // its stored code is 0 or 100; any other stored code is kept. Example: a record row at
            // 100 receiving ack code 200 ends at 200, and a later ack leaves that 200 in place.
            if (!localChat.isRecordType()) {
                localChat.setAckCode(this.ack.getCode());
            } else if (localChat.getAckCode() == 0 || localChat.getAckCode() == 100) {
                localChat.setAckCode(this.ack.getCode());
            } else {
                localChat.setAckCode(localChat.getAckCode());
            }
            ContentValues contentValues = ChatTableDao.toContentValues(localChat);
            String chatPacketId = localChat.getPacketId();
            // Every row that shares this packet id gets the same values, including the new oid.
            int update = this.database.update("chatlist", contentValues, "chat_packetId = ? ", new String[]{"" + chatPacketId});
            LogUtil.debug(ChatTableDao.TABLE_NAME + " updServerSequence***********updateResult=" + update + "  content=" + localChat.getContent() + " oldSequence=" + oid + "  serverSequence=" + serverSequence);
            return;
        }
        LogUtil.error(ChatTableDao.TABLE_NAME + " updServerSequence***********newChat  none");
    }
}
