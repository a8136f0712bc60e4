/*
 * Joins strings with a fixed separator and keeps the first ten characters of a digest of the
 * result, so several values can be fingerprinted together as one short string.
 */
package com.brivovel.tiwang.game.level;

import base.common.app.util.digest.StringDigest;

public class DelimitedStringUtil {

    public static String SEPARATOR = "wcnmbd";


    /**
     * The separator goes only between elements: zero arguments give an empty string, and one
     * argument comes back without any separator.
     */
    public static String join(String... arr){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            if (i != 0) {
                sb.append(SEPARATOR);
            }
            sb.append(arr[i]);
        }

        return sb.toString();
    }

    /**
     * 将一组字符串添加指定的分隔符join成一个，并计算摘要
     */
    public static String joinAndDigest(String... arr){
        return digestPrefix(join(arr));
    }

    /**
     * @return 字符串摘要的头的10个字符
     */
    public static String digestPrefix(String str){
        // substring(0, 10) throws if the digest is shorter than ten characters.
        return StringDigest.digest(str).substring(0, 10);
    }

}
