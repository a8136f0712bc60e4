package com.brivovel.tiwang.circle.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.AppInitializer;

/**
 * Files of the images a user picks to post or send: the path behind a picked Uri, and the scaled
 * copies that are uploaded, kept as JPEG in the app's cache folder "post_images" until the post
 * has gone through (clearCache).
 */
public class ImageFileUtil {

    private static final String DIR_NAME = "post_images";
    private static final int JPEG_QUALITY = 90;

    /**
     * A file Uri gives its path; a content Uri the file the media store names, or else a copy of
     * its content in the cache folder. Null or "" when neither works.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = index < 0 ? null : cursor.getString(index);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File copy = newImageFile(context);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            copy.delete();
            return null;
        }
    }

    /**
     * Writes the bitmap as JPEG into the cache folder and returns the file's path, or "" when
     * there is no bitmap or the write fails.
     */
    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File file = newImageFile(AppInitializer.appContext);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Deletes the saved copies.
     */
    public static void clearCache() {
        File[] files = getDir(AppInitializer.appContext).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    private static File getDir(Context context) {
        File dir = new File(context.getCacheDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File newImageFile(Context context) {
        return new File(getDir(context), System.currentTimeMillis() + "_" + System.nanoTime() % 1000000 + ".jpg");
    }
}
