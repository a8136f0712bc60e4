/*
 * Builds paths in a fixed folder tree under the directory picked by CommonUtil.getBasePath,
 * creating folders as it goes. getYinBiaoPath, getKeChengPath and getDuiBiPath each add two fixed
 * segments, call mkdirs when the path is missing or not a directory, log the result and return it.
 * Both zip helpers place "<name>.zip" inside the getYinBiaoPath folder. Every call resolves the
 * base path again, so results follow whatever getBasePath chooses at that moment.
 */
package com.brivovel.tiwang.util2;

import android.content.Context;

import app.ntp.time.LogUtils;

import java.io.File;

public class PathUtil {
    private static final String TAG = "PathUtil";

    public static String getZipPath(Context context, String zipName) {
        // For example, getZipPath(context, "a") gives "<base>/yinbiao/ying/a.zip". Calling it also
        // creates the ying folder as a side effect.
        return PathUtil.getYinBiaoPath(context) + File.separator + zipName + ".zip";
    }

    public static String getPackZipPath(Context context,String courseId) {
        // Builds the same layout as getZipPath, using the course id as the file name.
        return PathUtil.getYinBiaoPath(context) + File.separator + courseId + ".zip";
    }

    public static String getYinBiaoPath(Context context) {
        String path = CommonUtil.getBasePath(context) + File.separator + "yinbiao" + File.separator
                + "ying";
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        LogUtils.debug(TAG, "getYinBiaoPath path=" + path);
        return path;
    }

    public static String getKeChengPath(Context context) {
        // Sits beside the ying folder under the same yinbiao parent and follows the same
        // create-if-missing rule.
        String keCheng = CommonUtil.getBasePath(context) + File.separator + "yinbiao" + File.separator + "kecheng";
        File file = new File(keCheng);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        LogUtils.debug(TAG, "getKeChengPath path=" + keCheng);
        return keCheng;
    }

    /**
     * 比对缓存
     */
    public static String getDuiBiPath(Context context) {
        String path = CommonUtil.getBasePath(context) + File.separator + "yinbiao" + File.separator
                + "duibi";
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        LogUtils.debug(TAG, "getYinBiaoDuiBiPath path=" + path);
        return path;
    }
}
