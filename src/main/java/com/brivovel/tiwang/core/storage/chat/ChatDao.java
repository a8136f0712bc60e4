/*
 * Acts as the single entry point the chat feature uses for its local SQLite store. One
 * process-wide instance lazily opens a writable database through ChatDbHelper and passes it to the
 * static table helpers ChatTableDao, ConversationDao, UserInfoDao and TempRecordDao. Every data
 * method calls getDatabase first, so the file is opened on the first data call rather than in
 * getInstance. The database is opened with the most recent context passed to getInstance before
 * that first call; later calls update the field, but the open database is kept.
 */
package com.brivovel.tiwang.core.storage.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brivovel.tiwang.chat.storage.ChatTableDao;
import com.brivovel.tiwang.chat.storage.ConversationDao;
import com.brivovel.tiwang.chat.storage.TempRecordDao;
import com.brivovel.tiwang.chat.storage.UserInfoDao;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.control.singlechat.model.SConversation;
import com.brivovel.tiwang.control.singlechat.model.local.SCRecordItemContent;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.xiaomi.mimc.MIMCServerAck;

import java.util.List;

public class ChatDao {
    private static final String                 TAG     = "SChatDao";
    /**
     * Replaced on every getInstance call and read only by getDatabase at the moment it first opens
     * the database.
     */
    private              Context context;
    /**
     * Null until the first getDatabase call, then reused by every method for the life of the
     * instance.
     */
    private              SQLiteDatabase         database;
    private static       ChatDao                INSTANCE;

    private ChatDao(Context context) {
        this.context = context;
    }

    public static ChatDao getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ChatDao.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ChatDao(context);
                }
            }
        }
        // Runs on every call, not only on creation, so the stored context follows the latest
        // caller; it only has an effect until getDatabase has opened the database.
        INSTANCE.context = context;
        return INSTANCE;
    }

    public SQLiteDatabase getDatabase() {
        if (database == null) {
            // Opening the helper's writable database is what triggers ChatDbHelper.onCreate or
            // onUpgrade, so schema work happens on the first caller's thread.
            database = new ChatDbHelper(context).getWritableDatabase();
        }
        return database;
    }

    public void updateChats(List<SChat> list, List<SChatUserInfo> listUser) {
        ChatTableDao.mergeServerChatsInBackground(getDatabase(), list, listUser);
    }
    public void updateChat(SChat chat){
        ChatTableDao.updateChatByPacketId(getDatabase(), chat);
    }

    /**
     * Delegates to ConversationDao.deleteConversation with the given uuid and returns its int
     * result unchanged.
     */
    public int countConversations(String uuid) {
        return ConversationDao.deleteConversation(getDatabase(), uuid);
    }

    /**
     * Delegates to TempRecordDao.deleteRecordList for the given id and returns its int result
     * unchanged.
     */
    public int countUnreadChats(String packetId) {
        return TempRecordDao.deleteRecordList(getDatabase(), packetId);
    }

    public List<SConversation> getConversations() {
        return ConversationDao.getAllConversations(getDatabase());
    }

    public List<SChat> getChats(String oid) {
        // Filters on the id returned by UserInfoHelper.getUuid2() plus the given oid, and passes
        // -1 for both trailing arguments.
        return ChatTableDao.searchLatestChats(getDatabase(), UserInfoHelper.getUuid2(), oid, -1, -1);
    }

    public List<SChat> getChats(String oid, long createTime, boolean desc) {
        // Passes createTime, the fixed value 200 and the caller's desc flag to searchChatHistory,
        // with the same getUuid2 id as the other overloads.
        return ChatTableDao.searchChatHistory(getDatabase(), UserInfoHelper.getUuid2(), oid, createTime, 200, desc);
    }

    public List<SChat> getChats(String oid, long createTime) {
        return ChatTableDao.searchLatestChats(getDatabase(), UserInfoHelper.getUuid2(), oid, createTime, 200);
    }

    /**
     * The given id is looked up through findChatByRecordMsgId, while getChatByPacketId below goes
     * through findChatBySequence.
     */
    public SChat getChat(String packetId) {
        return ChatTableDao.findChatByRecordMsgId(getDatabase(), packetId);
    }

    public SChat getChatByPacketId(String packetId) {
        return ChatTableDao.findChatBySequence(getDatabase(), packetId);
    }

    public SConversation getConversation(String oid) {
        return ConversationDao.getConversation(getDatabase(), oid);
    }

    public List<SChatUserInfo> getChatUserInfos() {
        return UserInfoDao.getAllUserInfos(getDatabase());
    }

    public int countChatsByUser(String fromUserId) {
        return ChatTableDao.countUnviewedFromUser(getDatabase(), fromUserId);
    }

    /**
     * Makes the same call as deleteByOid and returns ChatTableDao.deleteChatByOid's int result.
     */
    public int countChats(String fromOid) {
        return ChatTableDao.deleteChatByOid(getDatabase(), fromOid);
    }

    /**
     * Goes through ChatTableDao.updateChat, not an insert helper.
     */
    public void saveChat(SChat chat) {
        ChatTableDao.updateChat(getDatabase(), chat);
    }

    /**
     * Uses the InBackground variant, while insertChats below calls the plain saveOrUpdateChats
     * with the same arguments.
     */
    public void replaceChats(List<SChat> list, List<SChatUserInfo> listUser) {
        ChatTableDao.saveOrUpdateChatsInBackground(getDatabase(), list, listUser);
    }

    public void insertChats(List<SChat> list, List<SChatUserInfo> listUser) {
        ChatTableDao.saveOrUpdateChats(getDatabase(), list, listUser);
    }

    public boolean saveChatUserInfo(SChatUserInfo chatUserInfo) {
        return UserInfoDao.saveUserInfo(getDatabase(), chatUserInfo);
    }

    public SChatUserInfo getChatUserInfo(String fromOid) {
        return UserInfoDao.getUserInfo(getDatabase(), fromOid);
    }

    public boolean saveConversation(SConversation sConversation) {
        return ConversationDao.saveConversation(getDatabase(), sConversation);
    }

    /**
     * Builds a new SConversation from the chat's type and content, stamps updateTime with the
     * current clock, and stores size as the message count. Fields not set here are left at their
     * defaults before saveConversation stores the object.
     */
    public boolean saveConversionFromChat(SChat chat, int size, SChatUserInfo sChatUserInfo) {
        SConversation chatfrom = new SConversation();
        chatfrom.setMessageCount(size);
        chatfrom.setLastChatType(chat.getChatType());
        chatfrom.setLastContent(chat.getContent());
        chatfrom.setUpdateTime(System.currentTimeMillis());
        chatfrom.setFromUserInfo(sChatUserInfo);
        return saveConversation(chatfrom);
    }

    public int deleteByOid(String oid) {
        return ChatTableDao.deleteChatByOid(getDatabase(), oid);
    }

    public void saveAck(MIMCServerAck ack){
        ChatTableDao.updateServerSequence(getDatabase(), ack);
    }

    /**
     * Both flags are passed through to ChatTableDao.updateRecordListenState for the row matching
     * recordMsgId.
     */
    public void updateChatState(String recordMsgId, boolean isListen, boolean hasListen) {
        ChatTableDao.updateRecordListenState(getDatabase(), recordMsgId, isListen, hasListen);
    }
    public void saveRecord(SChatUserInfo chatUserInfo, String recordMsgId, byte[] recordBytes){
        // Stores the raw record bytes with the user info under recordMsgId; getRecordItems reads
        // items back by the same id.
        TempRecordDao.saveRecordList(getDatabase(), chatUserInfo, recordMsgId, recordBytes);
    }
    public List<SCRecordItemContent> getRecordItems(String recordMsgId){
        return TempRecordDao.getRecordItems(getDatabase(), recordMsgId);
    }
}
