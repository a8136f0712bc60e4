/*
 * Writes a file or directory tree into one zip archive and extracts archives back to disk. zip
 * checks its arguments, prepares the output file, picks a base path and hands the source to
 * addToZip. addToZip recurses through directories and stores each regular file under its path
 * relative to that base. unzip resolves a target directory, optionally named after the archive,
 * then walks the entries: it creates directories, copies file contents, and skips entries that
 * resolve outside the target. Both directions copy data in 1024-byte chunks.
 */
package app.zip;

import android.text.TextUtils;

import app.ntp.time.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 使用ZIP格式来压缩和解压文件，压缩用的类是ZipOutputStream，其中有一个构造函数，ZipOutputStream(OutputStreamout)，这是创建一个ZIP包文件(当然你也可以直接使用new ZipOutputStream(new FileOutputStream("zip"))的方法来创建zip文件),在ZipOutputStream的内部类上有一类ZipEntry，这个类代表了一个文件或者是文件夹，他有一个构造函数，ZipEntry(Stringname)，当执行完这个后，ZipOutputStream上调用putNextEntry()的方法，这才用真正的执行了压缩，可以用read读取文件内容，write写进zip中，之后在closeEntry。
 *
 * 对于目录，没有输出流，所以就不能读取，目录结尾加上／就可以，再调用putEntry（ze）的方法就可以了！
 */
@SuppressWarnings("rawtypes")
public class ZipFileUtil {
    private static final String TAG = "BaseZipFileUtil";

    /**
     * Adds a regular file, or recursively each child of a directory, to out. Directories add no
     * entry of their own, so an empty directory leaves nothing in the archive.
     */
    private static void addToZip(String basePath, File file, ZipOutputStream out) throws Exception {

        if (file == null) { // 文件或文件夹不存在
            return;
        }
        BufferedInputStream bis = null;

        if (file.isFile()) { // 是否为单个文件
            byte[] buffer = new byte[1024];
            String filePath = file.getAbsolutePath();

            String absBasePath = new File(basePath).getAbsolutePath();
            // The strip drops the base's length plus one separator from the front, e.g. base /a
            // and file /a/b/c.txt give entry b/c.txt. When the base is absent, the full absolute
            // path becomes the entry name.
            int index = filePath.indexOf(absBasePath); // 全路径包含基础路径的索引值
            if (index != -1) { // 全路径包含基础路径
                // 组装归档文件分录的路径
                filePath = filePath.substring(absBasePath.length() + File.separator.length());
            }

            ZipEntry entry = new ZipEntry(filePath);
            // Opening the entry before writing makes the following bytes belong to it; closeEntry
            // below finishes it before the next entry starts.
            out.putNextEntry(entry);

            // 将文件写入输入流,并加入到压缩文件中
            bis = new BufferedInputStream(new FileInputStream(file));
            int bytes = 0;
            while ((bytes = bis.read(buffer, 0, buffer.length)) != -1) { // 读取文件
                out.write(buffer, 0, bytes); // 写入压缩文件
            }

            bis.close();
            out.closeEntry();

        } else {
            // listFiles returns null when the path is not a listable directory, for example when
            // it does not exist; then nothing is added.
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (File item : fileList) {

                    String filePath = item.getAbsolutePath();
                    int index = filePath.indexOf(file.getAbsolutePath());
                    if (index != -1) {
                    }
                    addToZip(basePath, item, out); // 递归压缩子目录及文件
                }

            }
        }
    }

    /**
     * 将文件或文件夹压缩的方法
     *
     * @param srcPath     源路径，不能为null，不能为空
     * @param zipPath     保存的压缩路径，不能为null，不能为空
     * @param zipFileName 压缩文件名，不能是null或”“
     * @throws Exception
     */
    public static void zip(String srcPath, String zipPath, String zipFileName)
            throws Exception {

        ZipOutputStream out = null;

        // TextUtils.isEmpty treats both null and "" as empty, so any such argument is rejected
        // before any file is touched.
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(zipFileName)) {
            LogUtil.error("path has null. srcPath=" + srcPath + ", zipPath=" + zipPath + ", zipFileName=" + zipFileName);
            throw new Exception("has null path"); // 参数格式不合法
        }

        try {
            File srcFile = new File(srcPath);

            // zipPath不能是srcPath文件夹下的子文件夹
            if (srcFile.isDirectory() && zipPath.indexOf(srcPath) != -1) {
                throw new Exception("zipPath must not be the child directory of srcPath.");
            }

            // 创建压缩包位置(保持压缩包存在)
            File zipDir = new File(zipPath);
            if (!zipDir.exists() || !zipDir.isDirectory()) {
                zipDir.mkdirs(); // 自动创建多个层级的目录
            }

            String zipFilePath = zipPath + File.separator + zipFileName;
            File zipFile = new File(zipFilePath);
            zipFile.setWritable(true);
            // Any existing archive with the same name is deleted so the new one is written from
            // scratch.
            if (zipFile.exists()) {
                SecurityManager securityManager = new SecurityManager();
                securityManager.checkDelete(zipFilePath);
                zipFile.delete();
            }

            CheckedOutputStream cos = new CheckedOutputStream(new FileOutputStream(zipFile), new CRC32());
            // out wraps cos and the file stream, so closing out in finally closes all three.
            out = new ZipOutputStream(cos);

            // For a directory the directory itself is the base, so its contents sit at the archive
            // root. For a single file the base is its parent, e.g. /a/b.txt gives base /a and
            // entry b.txt.
            String basePath = srcPath;
            if (srcFile.isFile()) { // 源路径是文件
                int index = srcPath.lastIndexOf(File.separator);
                if (index != -1) {
                    basePath = srcPath.substring(0, index);
                }
            }
            addToZip(basePath, srcFile, out); // 开始压缩文件数据
            out.flush();
        } catch (Exception e) {
            // Errors propagate to the caller unchanged; finally still closes the stream first.
            throw e;
        } finally {
            if (out != null) {
                try {
                    // Closing a ZipOutputStream writes the archive's central directory, so the
                    // file is not a complete archive until this runs.
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解压zip文件的方法
     *
     * @param filePath  被解压的zip文件的路径
     * @param unzipPath 解压到信的路径
     * @param isUnzipToFileNameDir 是否解压到以zip文件名为目录名的目录  true 解压到以zip文件名为目录名的目录   false 直接解压到unzipPath指定的路径
     * @throws Exception
     */
    public static void unzip(String filePath, String unzipPath, boolean isUnzipToFileNameDir) throws Exception {

        // Only emptiness is checked here; a missing or unreadable archive fails later when ZipFile
        // opens it, and that exception propagates.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(unzipPath)) {
            throw new Exception("has null path");
        }
        byte[] buff = new byte[1024];
        BufferedInputStream bi = null;
        BufferedOutputStream bo = null;
        File zipfile = new File(filePath);
        // Example: archive data.zip with unzipPath /out extracts into /out/data. Only the last
        // extension is cut, so x.tar.zip gives x.tar, and a name without a dot is used whole.
        if(isUnzipToFileNameDir){
            String fileName = zipfile.getName();
            if(!TextUtils.isEmpty(fileName)) {
                int index = fileName.lastIndexOf(".");
                if (index != -1) { // 没有扩展名时保留原文件名
                    fileName = fileName.substring(0, index);
                }
            }
            unzipPath = unzipPath + File.separator + fileName;
        }
        File unzipDirFile = new File(unzipPath);
        if (!unzipDirFile.exists() || !unzipDirFile.isDirectory()) {
            unzipDirFile.mkdirs(); // 自动创建多个层级的目录
        }
        // The trailing separator stops a sibling such as /out/data2 from passing the prefix test
        // meant for /out/data.
        String unzipDirCanonical = unzipDirFile.getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zipfile);
        Enumeration e = zipFile.entries();
        while (e.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) e.nextElement();
            String entryName = entry.getName();
            String filenameTemp = unzipPath + File.separator + entryName;
            // 跳过指向解压目录之外的条目
            if (!new File(filenameTemp).getCanonicalPath().startsWith(unzipDirCanonical)) {
                continue;
            }
            if (entry.isDirectory()) {
                File decompressDirFile = new File(filenameTemp);
                decompressDirFile.mkdirs();
            } else {
                // The entry name may contain folders with no directory entry of their own, so the
                // parent path is created before the file is opened.
                int index = filenameTemp.lastIndexOf(File.separator);
                String decompressDirPath = ""; // 目录路径
                if (index != -1) {
                    decompressDirPath = filenameTemp.substring(0, index);
                }
                File decompressDirFile = new File(decompressDirPath);
                if (!decompressDirFile.exists() || !decompressDirFile.isDirectory()) {
                    decompressDirFile.mkdirs(); // 自动创建多个层级的目录
                }

                File decompressFile = new File(filenameTemp);
                File parentFile = decompressFile.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                // An existing file at the target path is deleted, and the entry's contents replace
                // it.
                if (decompressFile.exists()) {
                    SecurityManager securityManager = new SecurityManager();
                    securityManager.checkDelete(filenameTemp);
                    decompressFile.delete();
                }

                bo = new BufferedOutputStream(new FileOutputStream(decompressFile));
                bi = new BufferedInputStream(zipFile.getInputStream(entry));
                int readLen = 0;
                while ((readLen = bi.read(buff, 0, 1024)) != -1) {
                    bo.write(buff, 0, readLen);
                }
                bo.flush();
                // Streams are closed per entry so that each file is complete on disk before the
                // next entry is read.
                bo.close();
                bi.close();
            }
        }
        zipFile.close();
    }

    /**
     * Runs one sample extraction into a folder named after the archive; failures are logged, not
     * rethrown.
     */
    public static void main(String[] args) {
        try {
            unzip("H:\\test\\1505966589.zip", "H:\\test\\", true);
        } catch (Exception e) {
            LogUtil.error("unzip" +
                    " has Exception", e);
        }
    }
}
