package com.brivovel.tiwang.cmudb;

import android.content.Context;

import java.util.List;

/**
 * The unread numbers as the community screens use them: kept only for communities the user is
 * still in.
 */
public class LocalUnReadProxy {

    private static LocalUnReadProxy instance;

    private final CmuUnReadDao unReadDao;

    private LocalUnReadProxy(Context context) {
        unReadDao = CmuUnReadDao.getInstance(context);
    }

    public static LocalUnReadProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalUnReadProxy.class) {
                if (null == instance) {
                    instance = new LocalUnReadProxy(context);
                }
            }
        }
        return instance;
    }

    public int getUnReadNum(String communityId) {
        return unReadDao.getUnReadNum(communityId);
    }

    /**
     * Drops the numbers of communities not in the list (all of them for a null list).
     */
    public void removeStaleUnReadNums(List<String> communityIds) {
        for (String id : unReadDao.getAllCommunityIds()) {
            if (communityIds == null || !communityIds.contains(id)) {
                unReadDao.deleteUnReadNum(id);
            }
        }
    }
}
