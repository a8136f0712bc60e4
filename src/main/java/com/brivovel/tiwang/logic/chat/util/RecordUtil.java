/*
 * Manages voice recording files and the packets they are split into. Paths take the form
 * "<base>/smichat/record/<userId>/<recordMsgId>.amr", and building a directory path creates that
 * directory. A static in-memory map links each recording message id to its packet ids: putRecordId
 * fills it, and findRecordMsgId does the reverse lookup from a packet id.
 */
package com.brivovel.tiwang.logic.chat.util;

import android.content.Context;
import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtil;

import com.brivovel.tiwang.util2.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录音相关的辅助类
 *
 */
public class RecordUtil {

    /**
     * 日志标签
     */
    public static final String TAG = "SCRecordUtil";

    // 保存录音分段的packetId，key为录音消息id
    public static Map<String, List<String>> packetIdsByRecordMsgId = new HashMap<>();

    /**
     * The path is built whether or not the file exists, and the per-user directory is created
     * along the way.
     */
    public static void deleteRecordFile(Context context, String userId, String recordMsgId) {
        String recordAbsPath = getRecordFilePath(context, userId, recordMsgId);
        if (!TextUtils.isEmpty(recordAbsPath)) {
            FileUtils.deleteRecursively(recordAbsPath);
            LogUtil.debug(TAG + " deleteRecordFile recordAbsPath=" + recordAbsPath);
        } else {
            LogUtil.error(TAG + " deleteRecordFile no file replyUserId=" + userId + "  recordMsgId=" + recordMsgId);
        }
    }

    /**
     * 获取录音文件的绝对路径
     */
    public static String getRecordFilePath(Context context, String userId, String recordMsgId) {
        String path = getRecordDir(context, userId);
        return path + File.separator + recordMsgId + ".amr";
    }

    /**
     * mkdirs runs when the path is missing or is not a directory. The path is returned either way.
     */
    public static String getRecordDir(Context context, String userId) {
        String rootPath = CommonUtil.getBasePath(context);
        String path = rootPath + File.separator + "smichat" + File.separator + "record" + File.separator + userId;
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        LogUtil.debug(TAG + " Record getRecordPath path=" + path);
        return path;
    }

    /**
     * Acts on the whole per-user record directory for userId, not on a single file.
     */
    public static void deleteAllRecords(Context context, String userId) {
        String recordAbsPath = getRecordDir(context, userId);
        if (!TextUtils.isEmpty(recordAbsPath)) {
            FileUtils.clearDir(recordAbsPath);
            LogUtil.debug(TAG + " deleteSBAllRecordFiles recordAbsPath=" + recordAbsPath);
        } else {
            LogUtil.error(TAG + " deleteSBAllRecordFiles no file replyUserId=" + userId);
        }
    }

    /**
     * 保存录音id
     */
    public static void putRecordId(String recordMsgId, String packetId) {
        // The map is a public, non-final static field, so it can be null here; it is rebuilt
        // before use.
        if (packetIdsByRecordMsgId == null) {
            packetIdsByRecordMsgId = new HashMap<>();
        }
        // A missing list or an empty one gets a new list, which is then stored under recordMsgId.
        List<String> packetIds = packetIdsByRecordMsgId.get(recordMsgId);
        if (CollectionUtil.isEmpty(packetIds)) {
            packetIds = new ArrayList<>();
        }

        // The packetId is appended even if the list already holds it, so duplicates are kept.
        packetIds.add(packetId);

        packetIdsByRecordMsgId.put(recordMsgId, packetIds);
    }

    /**
     * Scans every recording's list and returns "" when nothing matches. HashMap order is unspecified,
     * so if an id sits under several recordings the match returned is not fixed.
     */
    public static String findRecordMsgId(String packetId) {
        if (packetIdsByRecordMsgId == null || packetIdsByRecordMsgId.size() == 0) {
            return "";
        }

        for (String recordMsgId : packetIdsByRecordMsgId.keySet()) {
            List<String> packetIds = packetIdsByRecordMsgId.get(recordMsgId);
            if (packetIds != null && packetIds.contains(packetId)) {
                return recordMsgId;
            }
        }

        return "";
    }


}
