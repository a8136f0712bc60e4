package com.brivovel.tiwang.cmudb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.chat.model.Chat;
import com.brivovel.tiwang.chat.model.ChatListResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the community chats the server returned, per community, so a page can be shown when the
 * server has nothing or fails. Pages come newest first, like the server's.
 */
public class CmuChatDao {

    /** Chats in one cached page, as many as a server page. */
    public static final int PAGE_SIZE = 20;

    private static CmuChatDao instance;

    private Context context;
    private SQLiteDatabase database;
    private final Gson gson = new Gson();

    private CmuChatDao(Context context) {
        this.context = context;
    }

    public static CmuChatDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CmuChatDao.class) {
                if (null == instance) {
                    instance = new CmuChatDao(context);
                }
            }
        }
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = new CmuDbHelper(context).getWritableDatabase();
        }
        return database;
    }

    /**
     * Stores every chat of the page under its oid; a chat already stored is replaced.
     */
    public synchronized void saveChatList(String communityId, ChatListResult result) {
        if (result == null || CollectionUtil.isEmpty(result.getChatList())) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (Chat chat : result.getChatList()) {
                if (chat == null || chat.getOid() == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(CmuDbHelper.COLUMN_OID, chat.getOid());
                values.put(CmuDbHelper.COLUMN_COMMUNITY_ID, communityId);
                values.put(CmuDbHelper.COLUMN_CREATE_TIME, chat.getCreateTime());
                values.put(CmuDbHelper.COLUMN_CONTENT, gson.toJson(chat));
                db.replace(CmuDbHelper.TABLE_CHAT, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * One cached page, newest first. time "0" (or empty) gives the newest page; otherwise isNewer
     * asks for the chats after time, else for those before it. Null when nothing matches.
     */
    public synchronized ChatListResult queryChatPage(String communityId, String time, boolean isNewer) {
        long searchTime = 0;
        try {
            searchTime = Long.parseLong(time);
        } catch (Exception e) {
            searchTime = 0;
        }
        String selection;
        String[] args;
        String order;
        if (searchTime <= 0) {
            selection = CmuDbHelper.COLUMN_COMMUNITY_ID + " =?";
            args = new String[]{communityId};
            order = CmuDbHelper.COLUMN_CREATE_TIME + " DESC";
        } else if (isNewer) {
            selection = CmuDbHelper.COLUMN_COMMUNITY_ID + " =? AND " + CmuDbHelper.COLUMN_CREATE_TIME + " >?";
            args = new String[]{communityId, String.valueOf(searchTime)};
            order = CmuDbHelper.COLUMN_CREATE_TIME + " ASC";
        } else {
            selection = CmuDbHelper.COLUMN_COMMUNITY_ID + " =? AND " + CmuDbHelper.COLUMN_CREATE_TIME + " <?";
            args = new String[]{communityId, String.valueOf(searchTime)};
            order = CmuDbHelper.COLUMN_CREATE_TIME + " DESC";
        }
        List<Chat> chats = new ArrayList<>();
        Cursor cursor = getDatabase().query(CmuDbHelper.TABLE_CHAT, new String[]{CmuDbHelper.COLUMN_CONTENT},
                selection, args, null, null, order, String.valueOf(PAGE_SIZE + 1));
        try {
            while (cursor.moveToNext()) {
                chats.add(gson.fromJson(cursor.getString(0), Chat.class));
            }
        } finally {
            cursor.close();
        }
        if (chats.isEmpty()) {
            return null;
        }
        boolean hasNext = chats.size() > PAGE_SIZE;
        if (hasNext) {
            chats.remove(chats.size() - 1);
        }
        if (searchTime > 0 && isNewer) {
            // read oldest first so the page holds the chats right after time; the page goes out newest first
            java.util.Collections.reverse(chats);
        }
        ChatListResult result = new ChatListResult();
        result.setChatList(chats);
        result.setFirstSearchTime(chats.get(0).getCreateTime());
        result.setEndSearchTime(chats.get(chats.size() - 1).getCreateTime());
        result.setHasNext(hasNext);
        return result;
    }
}
