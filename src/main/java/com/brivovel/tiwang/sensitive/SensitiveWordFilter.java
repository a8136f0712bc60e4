/*
 * Static front end for sensitive-word checks. filterText, replaceSensitive, highlight and isReady
 * all hand off to the SecretConfig singleton. filterText also records hits through
 * SensitiveWordStore, which reports them in batches. It also stores texts that contain any of
 * three fixed phrases even when no words matched.
 */
package com.brivovel.tiwang.sensitive;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import java.util.List;
import java.util.regex.Pattern;

public class SensitiveWordFilter {




    public static FilterResult filterText(String text, String tag) {
        // The result is returned unchanged to the caller. The recording below is a side effect
        // only.
        FilterResult result = SecretConfig.getInstance().filter(text, tag);
        if (result.hasSensitiveWords()) {
            LogUtils.error("Violation " + join(result.getSensitiveWords(), "&"));
            // Each stored record carries the original text and the matched words joined with "&",
            // for example "a&b".
            SensitiveWordStore.addWord("\n原文：" + text + "  \n敏感内容：" + join(result.getSensitiveWords(), "&"));
        } else if (text.contains("题王争霸") || text.contains("抄袭") || text.contains("盗版")) {
            // Phrase matches are stored as the bare text, with no marker to tell them apart from
            // word hits.
            SensitiveWordStore.addWord(text);
        }
        return result;
    }


    public static String replaceSensitive(String text) {
        return SecretConfig.getInstance().replaceWords(text);
    }

    public static boolean isNumeric(String text) {
        // The pattern "*" accepts zero digits, so an empty string counts as numeric. "123" matches
        // and "12a" does not.
        return Pattern.compile("[0-9]*").matcher(text).matches();
    }

    /**
     * Puts the delimiter only between elements, so ["a","b","c"] with "&" gives "a&b&c". A null or
     * empty list gives "".
     */
    public static String join(List<String> list, String delimiter) {
        StringBuilder builder = new StringBuilder();
        if (!CollectionUtil.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i));
                if (i < list.size() - 1) {
                    builder.append(delimiter);
                }
            }
        }
        return builder.toString();
    }

    public static String highlight(String text) {
        return SecretConfig.getInstance().highlightWords(text, "0", "<font color=#00ff00>", "</font>");
    }

    /**
     * Unlike the other members this is an instance method, so it needs an object to be created
     * first.
     */
    public boolean isReady() {
        return SecretConfig.getInstance().isReady();
    }
}
