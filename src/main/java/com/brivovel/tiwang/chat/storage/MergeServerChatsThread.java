/*
 * Merges a batch of chats from the server into chatlist on its own thread. It saves the given user
 * infos, sets the chat type "backdelete" on recalled chats, and inserts each chat that has no
 * local row with the same content between the current user and the other party. The current user
 * id comes from UserInfoHelper.getUuid2() and decides which side of the pair the query fixes.
 * Chats that do match are only logged, so existing rows are left unchanged.
 */
package com.brivovel.tiwang.chat.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;

import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.core.storage.chat.ColumnReader;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.List;

/*package private*/
class MergeServerChatsThread extends Thread {
    /**
     * These are raw lists, cast in run to SChatUserInfo and SChat; other element types fail there
     * with a ClassCastException.
     */
    final List userInfos;
    final SQLiteDatabase database;
    final List chats;

    MergeServerChatsThread(List userInfos, SQLiteDatabase sQLiteDatabase, List chats) {
        this.userInfos = userInfos;
        this.database = sQLiteDatabase;
        this.chats = chats;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        super.run();
        if (!CollectionUtil.isEmpty(this.userInfos)) {
            for (SChatUserInfo userInfo : (List<SChatUserInfo>) this.userInfos) {
                UserInfoDao.saveUserInfo(this.database, userInfo);
            }
        }
        // Read once per run, and every chat is matched against this id.
        String myUserId = UserInfoHelper.getUuid2();
        for (SChat sChat : (List<SChat>) this.chats) {
            String oid = sChat.getOid();
            // Set before toContentValues, so a recalled chat is inserted with the type backdelete.
            if (sChat.isReCalled()) {
                sChat.setChatType("backdelete");
            }
            LogUtil.error(ChatTableDao.TABLE_NAME + " saveUpdServerChatList*****item chat==" + sChat.toString3());
            String content = sChat.getContent();
            ContentValues contentValues = ChatTableDao.toContentValues(sChat);
            // Matching uses content and participants, not the oid. When the current user is the
            // receiver, the row must have this sender as chat_userId; otherwise it needs the
            // current user as chat_userId and this chat's receiver as chat_replyUserId. The
            // content argument goes through decodeValue, as it does on write.
            Cursor cursor = sChat.getReplyUserId().equals(myUserId) ? this.database.query("chatlist", null, "chat_replyUserId =? and chat_userId =? and chat_content  =? ", new String[]{myUserId, sChat.getUserId(), ColumnReader.decodeValue(content)}, null, null, null) : this.database.query("chatlist", null, "chat_userId =? and chat_replyUserId =? and chat_content  =? ", new String[]{myUserId, sChat.getReplyUserId(), ColumnReader.decodeValue(content)}, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                long insertResult = this.database.insert("chatlist", null, contentValues);
                LogUtil.warn(ChatTableDao.TABLE_NAME + " saveUpdServerChatList*****insert  insertResult=" + insertResult + "  " + sChat.getContent() + "  chat=" + sChat.toString3());
            } else {
                // Rows found here are only logged, split by whether the current user received or
                // sent them; no update follows.
                while (cursor.moveToNext()) {
                    SChat storedChat = ChatTableDao.chatFromCursor(cursor);
                    if (myUserId.equals(storedChat.getReplyUserId())) {
                        LogUtil.debug(ChatTableDao.TABLE_NAME + " saveUpdServerChatList*****我接收A isReSearch=false chatId==" + oid + "  localId=" + storedChat.getOid());
                        LogUtil.debug(ChatTableDao.TABLE_NAME + " saveUpdServerChatList*****我接收B chat==" + sChat.toString3());
                        LogUtil.debug(ChatTableDao.TABLE_NAME + " saveUpdServerChatList*****我接收C searchResult==" + storedChat.toString3());
                        LogUtil.debug(ChatTableDao.TABLE_NAME + " saveUpdServerChatList*****我接收D chatId==" + storedChat.getOid().equals(oid) + " 我接收==" + myUserId.equals(storedChat.getReplyUserId()) + "***我发送=" + myUserId.equals(storedChat.getUserId()) + "  localContent=" + storedChat.getContent().equals(content));
                    } else {
                        LogUtil.debug(ChatTableDao.TABLE_NAME + " saveUpdServerChatList*****我发送 chatId==" + storedChat.getOid().equals(oid) + " 我接收==" + myUserId.equals(storedChat.getReplyUserId()) + "***我发送=" + myUserId.equals(storedChat.getUserId()) + "  localContent=" + storedChat.getContent() + "  newContent=" + content);
                    }
                }
                cursor.close();
            }
        }
    }
}
