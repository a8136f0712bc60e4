/*
 * Static file and stream helpers built on three private pieces. writeStream copies a stream into a
 * file after creating its parent folders, readAll drains a stream into memory, and makeParent
 * creates missing folders before any write. Every opened stream is closed by try-with-resources.
 */
package app.ntp.time;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers. Failures are printed and reported through the return value (false or null); no
 * method throws a checked exception.
 */
public class FileUtils {

    /** Creates the directory and its parents when missing. */
    public static boolean ensureDir(String dirPath) {
        File dir = new File(dirPath);
        // An existing directory returns true without calling mkdirs, and a path already taken by a
        // plain file returns false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Only regular files are deleted; a directory or a missing path returns false.
        return file.isFile() && file.delete();
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteRecursively(String path) {
        // The result is true only when the top path itself was deleted; a child that could not be
        // removed leaves its directory non-empty, so the top-level delete fails.
        return deleteTree(new File(path));
    }

    /** Empties the directory and keeps the directory itself. */
    public static void clearDir(String dirPath) {
        // A missing path or a plain file lists as null and leaves everything as it is.
        File[] children = new File(dirPath).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteTree(child);
        }
    }

    private static boolean deleteTree(File file) {
        // listFiles returns null for a plain file or an unreadable folder, so the recursion stops
        // there and delete is tried on the path itself.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        // Children are deleted first because only an empty directory can be deleted; their own
        // results are ignored.
        return file.delete();
    }

    public static boolean copyFile(String srcPath, String destPath) {
        try (InputStream in = new FileInputStream(srcPath)) {
            // The destination is opened for overwrite, so any existing file is replaced.
            return writeStream(in, new File(destPath));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies a raw resource (a bundled .db3) over the file of that name in the app's database
     * directory.
     */
    public static boolean copyRawToDatabase(Context context, int rawId, String databaseName) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            // getDatabasePath gives the file inside the databases folder, and writeStream creates
            // that folder if it does not exist yet.
            return writeStream(in, context.getDatabasePath(databaseName));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The asset as UTF-8 text, or null when it cannot be read. */
    public static String readAssetString(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] readBytes(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File writeBytesToFile(byte[] bytes, String filePath) {
        File file = new File(filePath);
        try {
            // Parent folders are made first; if mkdirs fails, the opening of the stream below
            // throws and the method returns null.
            makeParent(file);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the text as UTF-8, replacing the file's content. */
    public static boolean writeText(String content, File file) {
        // A null return from writeBytesToFile means the write failed.
        return writeBytesToFile(content.getBytes(StandardCharsets.UTF_8), file.getAbsolutePath()) != null;
    }

    /** Saves the bitmap as PNG at filePath. */
    public static File saveBitmap(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        try {
            makeParent(file);
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Lower-case hex MD5 of the file's content, or null when it cannot be read. */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is hashed in 8 KB chunks, so a large file is never held in memory at once.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two hex digits, giving 32 characters for the 16-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean writeStream(InputStream in, File dest) throws IOException {
        makeParent(dest);
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        // Every failure throws IOException to the caller's catch, so reaching this line means the
        // whole stream was written.
        return true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        // The whole stream is held in memory before the array is returned.
        return bos.toByteArray();
    }

    private static void makeParent(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
