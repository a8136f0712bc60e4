/*
 * Runs ChatTableDao.saveOrUpdateChats on a new thread with the database, chats and user infos
 * given at construction, so the caller does not wait for the writes.
 */
package com.brivovel.tiwang.chat.storage;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/*package private*/
class SaveChatsThread extends Thread {
    final SQLiteDatabase database;
    final List chats;
    final List userInfos;

    SaveChatsThread(SQLiteDatabase sQLiteDatabase, List chats, List userInfos) {
        this.database = sQLiteDatabase;
        this.chats = chats;
        this.userInfos = userInfos;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        super.run();
        ChatTableDao.saveOrUpdateChats(this.database, this.chats, this.userInfos);
    }
}
