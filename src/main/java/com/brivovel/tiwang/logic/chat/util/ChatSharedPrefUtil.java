/*
 * Keeps the ids of locally deleted chats as a single "##"-joined string in a private preferences
 * file. saveDelId appends ids and caps the list, and getDelIds splits the string back into a list
 * that ChatListUtil uses to filter chats.
 */
package com.brivovel.tiwang.logic.chat.util;

import android.text.TextUtils;

import app.prefs.PrefsUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatSharedPrefUtil {

    private static final String TAG = "SChatSharedPUtil";

    private static final String PREF_NAME = "shared_file_schat";
    public static final String KEY_LATEST_DEL_IDS = "key_latest_del_ids";  //最近删除的聊天ID

    private static final String SEPARATOR = "##"; //分隔已删除的聊天ID

    /**
     * Three cases: nothing stored yet, so the id is stored alone; exactly one id stored with no
     * separator, so the new one is appended; otherwise split and check the cap. Duplicate ids are
     * not checked.
     */
    public static void saveDelId(String schatOid) {
        String preids = getValue(KEY_LATEST_DEL_IDS, String.class, "");
        if (TextUtils.isEmpty(preids)) {
            preids = schatOid;
        } else if (!preids.contains(SEPARATOR)) {
            preids += (SEPARATOR + schatOid);
        } else {
            String[] preidarr = preids.split(SEPARATOR);
            // With 50 or more ids, indices 0 to 4 are dropped and the new id is appended. Example:
            // 50 stored ids become 45 kept plus the new one, 46 in all.
            if (preidarr.length < 50) {
                preids += (SEPARATOR + schatOid);
            } else {
                // 超出上限时丢弃最早的5个ID
                String temp = preidarr[5];
                for (int index = 6; index < preidarr.length; index++) {
                    temp += (SEPARATOR + preidarr[index]);
                }
                temp += (SEPARATOR + schatOid);
                preids = temp;
            }
        }

        LogUtils.debug(TAG + " saveDelId  schatOid=" + schatOid + "  \n preids=" + preids);

        putValue(KEY_LATEST_DEL_IDS, preids);
    }

    /**
     * Returns a new mutable ArrayList, which is empty when nothing is stored.
     */
    public static List<String> getDelIds() {
        String preids = getValue(KEY_LATEST_DEL_IDS, String.class, "");
        List<String> itemList = new ArrayList<>();

        if (!TextUtils.isEmpty(preids)) {
            if (!preids.contains(SEPARATOR)) {
                itemList.add(preids);
            } else {
                String[] preidarr = preids.split(SEPARATOR);
                itemList = new ArrayList<>(Arrays.asList(preidarr));
            }
        }

        LogUtils.debug(TAG + " getDelIds  delIds=" + itemList.size() + "  \n delIds=" + itemList);

        return itemList;
    }

    public static <T> void putValue(String key, final T value) {
        PrefsUtil.putValue(MyApplication.getAppContext(), PREF_NAME, key, value);
    }

    public static <T> T getValue(String key, Class c, T defaultValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME, key, c, defaultValue);
    }

}
