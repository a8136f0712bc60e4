/*
 * Caches chat images as JPEG files under the app base path in "schat/<rootDir>/<name>". The file
 * name is the last path segment of the image URL. Directories are created on demand whenever a
 * path is built, and the delete helpers remove one file, one rootDir subfolder or the whole cache
 * folder.
 */
package com.brivovel.tiwang.logic.chat.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.ntp.time.FileUtils;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.util2.CommonUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 私信图片缓存工具
 *
 */
public class ImageCacheUtil {
    private static final String TAG = "SCImgCacheUtil";

    public static String appPackage = "com.iam.xueba";

    /**
     * 保存图片到缓存Cache,并获取文件路径
     *
     * @param bmp        图片
     * @param rootDir    保存的根目录名字
     * @param shortNameInURL 图片的url
     * @return 返回保存的图片路径
     */
    public static String saveImage(Drawable bmp, String rootDir,
                                   String shortNameInURL) {
        // Returns "" for a null image, an empty rootDir or an empty name. It also returns "" when
        // the write fails, so callers can test for an empty result.
        if (bmp == null || TextUtils.isEmpty(rootDir)
                || TextUtils.isEmpty(shortNameInURL)) {
            return "";
        }

        String imageName = getFileName(shortNameInURL);

        // The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
        Bitmap bimp = ((BitmapDrawable) bmp).getBitmap();
        String imageAbsPath = getImageAbsPath(rootDir, imageName);

        LogUtils.debug(TAG + " imageName=" + imageName + "  imageAbsPath=" + imageAbsPath + "  imgUrl=" + shortNameInURL);

        File file = new File(imageAbsPath);

        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 overwrites any existing file with the same name.
            if (bimp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            imageAbsPath = "";
        } catch (IOException e) {
            e.printStackTrace();
            imageAbsPath = "";
        }
        return imageAbsPath;
    }

    /**
     * 根据shortNameInURL获取图片名字
     */
    public static String getFileName(String shortNameInURL) {
        if (TextUtils.isEmpty(shortNameInURL)) {
            return "";
        }

        String imageName;

        if (!shortNameInURL.contains("/")) {
            imageName = shortNameInURL;
        } else {
            imageName = shortNameInURL.substring(
                    shortNameInURL.lastIndexOf("/") + 1,
                    shortNameInURL.length());
        }

        return imageName;
    }

    /**
     * 根据shortNameInURL获取图片的绝对路径
     */
    public static String getImageAbsPath(String rootDir, String shortNameInURL) {
        if (TextUtils.isEmpty(shortNameInURL)) {
            return "";
        }

        String imageUrl = getImageDir() + rootDir;
        File rootFile = new File(imageUrl);
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }

        imageUrl = imageUrl + File.separator + shortNameInURL;

        LogUtils.debug(TAG + " getImageAbsPath   imageUrl=" + imageUrl);

        return imageUrl;
    }

    /**
     * 获取图片的根目录
     */
    public static String getImageDir() {

        // Creates the folder whenever it is missing, so the cache root is recreated on the first
        // call after clearImageCache.
        String rootPath = CommonUtil.getBasePath(MyApplication.getAppContext()) + File.separator;
        String cacheImageDir = rootPath + "schat" + File.separator;

        File cacheDir = new File(cacheImageDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheImageDir;
    }

    /**
     * 清除缓存图片
     */
    public static void clearImageCache() {
        FileUtils.deleteRecursively(getImageDir());
    }

    /**
     * 删除图片
     */
    public static void deleteImage(String rootDir, String imageSBName) {
        // Reduces the name to its last segment first, so a full URL and a bare file name resolve
        // to the same file.
        FileUtils.deleteRecursively(getImageAbsPath(rootDir, getFileName(imageSBName)));
    }

    public static void deleteImageSubDir(String rootDir) {
        FileUtils.deleteRecursively(getImageDir() + rootDir);
    }

}
