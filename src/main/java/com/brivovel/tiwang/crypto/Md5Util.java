/*
 * Computes MD5 digests and returns them as lowercase hexadecimal strings. Strings and byte arrays
 * are hashed in one update. Files are hashed either through a read-only memory mapping or by
 * streaming 1024-byte chunks. Every digest passes through toHex and appendHexByte, which turn each
 * byte into two characters from hexDigits, so a result is always 32 characters long.
 */
package com.brivovel.tiwang.crypto;

import app.ntp.time.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5相关工具类。
 */
public class Md5Util {

    private final static String tag = "BaseMD5Util";
    /**
     * Maps a nibble value from 0 to 15 to its lowercase hex character.
     */
    protected static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 获得指定字符串的MD5十六进制字符串
     */
    public static String md5String(String text) {
        // Uses the platform default charset, so the hash depends on that charset for non-ASCII
        // text.
        return md5Bytes(text.getBytes());
    }

    /**
     * 获得指定文件的MD5十六进制字符串（内存映射方式）
     */
    public static String md5MappedFile(File file) throws IOException {
        MessageDigest messagedigest = null;
        try {
            // MD5 is an algorithm every Java platform must support, so this catch is not expected
            // to run.
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsaex) {
            nsaex.printStackTrace();
            LogUtils.error(tag + "初始化失败，MessageDigest不支持MD5Util。", nsaex);
        }
        FileInputStream in = new FileInputStream(file);
        try {
            FileChannel channel = in.getChannel();
            // Maps the whole file as it stands at this call, using file.length() as the size.
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            messagedigest.update(buffer);
        } finally {
            in.close();
        }

        return toHex(messagedigest.digest());
    }

    public static boolean md5Matches(String keyword, String expectedMd5) {
        // The comparison is case-sensitive, so expectedMd5 must be lowercase hex to match.
        return md5String(keyword).equals(expectedMd5);
    }

    /**
     * 输入流流量比较大的用法
     */
    public static String md5File(File file) throws IOException {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsaex) {
            nsaex.printStackTrace();
            LogUtils.error(tag + "初始化失败，MessageDigest不支持MD5Util。", nsaex);
        }
        InputStream inputStream = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the file and never 0 for this non-empty buffer, so "> 0"
        // ends the loop only at the end of the file.
        while ((length = inputStream.read(buffer)) > 0) {
            messageDigest.update(buffer, 0, length);
        }
        inputStream.close();

        return toHex(messageDigest.digest());
    }

    private static String toHex(byte digest[]) {
        return toHex(digest, 0, digest.length);
    }

    public static String md5Bytes(byte bytes[]) {
        MessageDigest messagedigest = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsaex) {
            nsaex.printStackTrace();
            LogUtils.error(tag + "初始化失败，MessageDigest不支持MD5Util。", nsaex);
        }
        messagedigest.update(bytes);

        return toHex(messagedigest.digest());
    }

    private static String toHex(byte digest[], int offset, int length) {
        // end is the exclusive end index. For example, offset 0 and length 16 give 32 hex
        // characters.
        int end = offset + length;
        int bufLength = length * 2;// 2个16进制数字对应一个8位的字节
        StringBuffer hexBuf = new StringBuffer(bufLength);
        for (int i = offset; i < end; i++) {
            appendHexByte(digest[i], hexBuf);
        }
        return hexBuf.toString();
    }

    /**
     * 把字节数字转化为两个16进制数字
     */
    private static void appendHexByte(byte b, StringBuffer hexBuf) {
        // Masking before shifting prevents sign extension from giving a negative index. For
        // example, byte 0xA7 (-89) gives (0xA0 >> 4) = 10, which is 'a', and 0x07, which is '7',
        // so the output is "a7".
        hexBuf.append(hexDigits[(b & 0xF0) >> 4]);
        hexBuf.append(hexDigits[b & 0x0F]);
    }

    /**
     * 测试方法
     */
    public static void printSampleHash(String[] args) {
        System.out.println(md5String("111111"));
    }
}
