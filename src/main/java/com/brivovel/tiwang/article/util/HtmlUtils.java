/*
 * Splits article HTML at img tags and pulls image addresses out of them using two case-insensitive
 * patterns: IMG_TAG finds each whole tag and IMG_SRC reads the src value inside one tag. Both
 * splitHtml and getImageUrls walk the IMG_TAG matches, and getImageUrls passes each tag to
 * getImageSrc.
 */
package com.brivovel.tiwang.article.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文章内容（文字与 &lt;img&gt; 标签混排）的拆分与图片地址解析。
 */
public class HtmlUtils {

    private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * The value may be double-quoted, single-quoted or bare, and it stops at a quote, whitespace
     * or '>'; for example, src = 'a.png' gives a.png.
     */
    private static final Pattern IMG_SRC = Pattern.compile("src\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

    /**
     * 按图片标签拆分：文字段和图片标签按原顺序排列，空白文字段不要。
     */
    public static List<String> splitHtml(String html) {
        List<String> parts = new ArrayList<>();
        if (html == null) {
            return parts;
        }
        Matcher m = IMG_TAG.matcher(html);
        int last = 0;
        while (m.find()) {
            addText(parts, html.substring(last, m.start()));
            parts.add(m.group());
            last = m.end();
        }
        // Adds the text after the last tag, or the whole string when there are no tags.
        addText(parts, html.substring(last));
        return parts;
    }

    private static void addText(List<String> parts, String text) {
        if (text.trim().length() > 0) {
            parts.add(text);
        }
    }

    /**
     * 图片标签里的 src；没有时返回 ""。
     */
    public static String getImageSrc(String imgTag) {
        if (imgTag == null) {
            return "";
        }
        Matcher m = IMG_SRC.matcher(imgTag);
        return m.find() ? m.group(1) : "";
    }

    /**
     * 内容里所有图片的地址，按出现顺序；distinct 为 true 时同一地址只留一次。
     */
    public static ArrayList<String> getImageUrls(String html, boolean distinct) {
        ArrayList<String> urls = new ArrayList<>();
        if (html == null) {
            return urls;
        }
        Matcher m = IMG_TAG.matcher(html);
        while (m.find()) {
            String src = getImageSrc(m.group());
            // Tags without a src are skipped. The duplicate check scans the whole list, so it
            // costs linear time per image.
            if (src.length() > 0 && !(distinct && urls.contains(src))) {
                urls.add(src);
            }
        }
        return urls;
    }
}
