package com.brivovel.tiwang.circle.util;

import com.brivovel.tiwang.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 每天可上传的图片张数；用量按天记在本地，换天清零。
 */
public class UploadQuota {

    public static final int MAX_DAILY_IMAGES = 50;
    private static final String KEY_DAY = "spkey_upload_quota_day";
    private static final String KEY_USED = "spkey_upload_quota_used";

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    private static int usedToday() {
        if (!today().equals(SharePrefs.getSharedString(KEY_DAY, ""))) {
            return 0;
        }
        return SharePrefs.getSharedInt(KEY_USED, 0);
    }

    public static int remainingCount() {
        return Math.max(0, MAX_DAILY_IMAGES - usedToday());
    }

    public static void consume(int count) {
        int used = usedToday() + count;
        SharePrefs.putSharedValue(MyApplication.getAppContext(), KEY_DAY, today());
        SharePrefs.putSharedValue(MyApplication.getAppContext(), KEY_USED, used);
    }

    public static String limitMessage() {
        return "每天最多上传" + MAX_DAILY_IMAGES + "张图片，今天还可以上传" + remainingCount() + "张，请明天再来";
    }
}
