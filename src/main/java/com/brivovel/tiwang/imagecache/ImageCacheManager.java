/*
 * A process-wide helper that measures, formats and clears Glide's image caches. It measures the
 * size by walking the image_manager_disk_cache folder under the app's internal cache dir and
 * formats the byte count into a KB/MB/GB/TB string. The clear methods each send Glide's cache
 * calls to the thread Glide accepts. clearAllCache chains the disk clear, the memory clear and a
 * recursive delete of the same folder name under the external cache dir. All failures are printed
 * and swallowed, never thrown to the caller.
 */
package com.brivovel.tiwang.imagecache;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

public class ImageCacheManager {
    private static ImageCacheManager instance;


    /**
     * Lazy singleton: the first call creates the instance, and every later call returns that same
     * object.
     */
    public static ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    public void clearDiskCache(Context context) {
        try {
            // Glide's disk clear must not run on the main thread. On the main thread the clear
            // goes to a new thread and this method returns before it finishes. On any other thread
            // it runs inline and blocks.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new CacheClearTask(this, context)).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearMemoryCache(Context context) {
        try {
            // Glide's memory clear must run on the main thread. Called from any other thread, this
            // method does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getCacheSize(Context context) {
        try {
            // The byte total of the folder is formatted, for example 3,145,728 bytes gives
            // "3.00MB". Any exception gives an empty string.
            return formatSize((double) computeSize(new File(context.getCacheDir() + "/image_manager_disk_cache")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void clearAllCache(Context context) {
        // The disk clear may still be running on its own thread while the memory clear and the
        // external folder delete go ahead.
        clearDiskCache(context);
        clearMemoryCache(context);
        // deleteSelf is true, so the external image folder itself is removed once its contents are
        // gone.
        deleteRecursively(context.getExternalCacheDir() + "/image_manager_disk_cache", true);
    }

    /**
     * The method adds up file lengths, recursing into subdirectories. An exception at any level is
     * caught there, so the sum gathered up to that point is returned.
     */
    private long computeSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File value : fileList) {
                if (value.isDirectory()) {
                    size += computeSize(value);
                } else {
                    size += value.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Children are deleted before their parent. With deleteSelf set, a directory is removed only
     * once its listing is empty, and a file is removed directly.
     */
    private void deleteRecursively(String filePath, boolean deleteSelf) {
        // A null or empty path is skipped without touching the file system.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File rootFile = new File(filePath);
                if (rootFile.isDirectory()) {
                    File[] files = rootFile.listFiles();
                    for (File file : files) {
                        String childPath = file.getAbsolutePath();
                        deleteRecursively(childPath, true);
                    }
                }
                if (deleteSelf) {
                    if (!rootFile.isDirectory()) {
                        rootFile.delete();
                    } else if (rootFile.listFiles().length == 0) {
                        rootFile.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The byte count is divided by 1024 until the value drops below the next unit, then formatted
     * with two decimals. Below 1024 bytes the result is always "0KB". For example, 1536 bytes
     * gives kbsize 1.5 and mbsize of about 0.0015, so the result is "1.50KB".
     */
    private static String formatSize(double value) {
        double kbsize = value / 1024;
        if (kbsize < 1) {
            return "0KB";
        }
        double mbsize = kbsize / 1024;
        if (mbsize < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kbsize));
            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 1.005 KB becomes "1.01KB".
            bigDecimal = bigDecimal.setScale(2, 4);
            return bigDecimal.toPlainString() + "KB";
        }
        double gbsize = mbsize / 1024;
        if (gbsize < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(mbsize));
            bigDecimal = bigDecimal.setScale(2, 4);
            return bigDecimal.toPlainString() + "MB";
        }
        double tbsize = gbsize / 1024;
        if (tbsize < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gbsize));
            bigDecimal = bigDecimal.setScale(2, 4);
            return bigDecimal.toPlainString() + "GB";
        }
        BigDecimal bigDecimal = new BigDecimal(tbsize);
        bigDecimal = bigDecimal.setScale(2, 4);
        return bigDecimal.toPlainString() + "TB";
    }
}
