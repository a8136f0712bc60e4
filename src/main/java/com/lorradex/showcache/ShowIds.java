/*
 * Builds hashed identity keys for a shown item from its load component, numeric show id, page and
 * tab. The text parts are normalized first so that equivalent inputs hash the same. buildKey trims
 * names, turns missing ones into a single space and shortens tab names that end in "Tab-" plus
 * digits to that suffix. HashedKey then joins the four parts with underscores and hashes the
 * joined text through HashUtil.
 */
package com.lorradex.showcache;

import android.text.TextUtils;

import com.lorradex.annotation.Keep;
import com.lorradex.hashing.HashUtil;

@Keep(value = {0, 1, 315, 257})
public final class ShowIds {
    // Keeps the four normalized parts together with the hash of their underscore-joined text,
    // which is computed once in the constructor.
    @Keep(value = {0, 1, 315, 725})
    public static final class HashedKey {
        public final String loadCompId;
        public final String showId;
        public final String pageName;
        public final String tabName;
        public final String hash;

        public HashedKey(String loadCompId, String showId, String pageName, String tabName) {
            this.loadCompId = loadCompId;
            this.showId = showId;
            this.pageName = pageName;
            this.tabName = tabName;
            String k = loadCompId + "_" + showId + "_" + pageName + "_" + tabName;
            this.hash = HashUtil.hash(k);
        }

        public String getHash() {
            return hash;
        }
    }

    // 去空白；以 "Tab-" 加数字结尾时只保留该后缀
    private static String normalizeTabName(String tabName) {
        if (TextUtils.isEmpty(tabName)) return " ";

        String trimmed = tabName.trim();
        if (TextUtils.isEmpty(trimmed)) return " ";

        int end = trimmed.length();
        int digitStart = end;
        while (digitStart > 0) {
            char c = trimmed.charAt(digitStart - 1);
            if (c < '0' || c > '9') break;
            digitStart--;
        }
        if (digitStart == end) return trimmed;
        // Requires exactly "Tab-" right before the trailing digits. Example: "Home Tab-12" becomes
        // "Tab-12", while "Tab12" and "Tab-" come back trimmed but otherwise unchanged.
        if (digitStart < 4 || trimmed.charAt(digitStart - 1) != '-'
            || trimmed.charAt(digitStart - 2) != 'b' || trimmed.charAt(digitStart - 3) != 'a'
            || trimmed.charAt(digitStart - 4) != 'T') {
            return trimmed;
        }
        return trimmed.substring(digitStart - 4);
    }

    public static HashedKey buildKey(String loadCompId, int showId, String pageName, String tabName) {
        return new HashedKey(trimOrSpace(loadCompId), String.valueOf(showId), trimOrSpace(pageName), normalizeTabName(tabName));
    }

    private static String trimOrSpace(String s) {
        if (TextUtils.isEmpty(s)) return " ";
        s = s.trim();
        return TextUtils.isEmpty(s) ? " " : s;
    }
}
