/*
 * Keeps a local log of sensitive-text records in shared preferences. The records are joined by
 * "&#&" and AES-encrypted with a key derived from the current user token. addWord reads the list,
 * appends the new record and either re-encrypts and saves the grown string, or sends the whole
 * batch to CrashReporter with the user's name and id and clears storage. getWords decrypts and
 * splits the stored string. Both methods depend on the same token-derived key, so the stored data
 * is only readable while the token matches the one used to write it.
 */
package com.brivovel.tiwang.sensitive;

import android.text.TextUtils;

import app.prefs.PrefsUtil;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SensitiveWordStore {

    private static final String PREF_NAME = "violation_report";
    private static final String KEY_WORDS = "key_words";
    private static final String SEPARATOR = "&#&";

    public static String loadRawWords() {
        // Defaults to "" when nothing has been stored, and the readers treat that as an empty
        // list.
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME, KEY_WORDS, String.class, "");
    }

    public static void saveRawWords(String raw) {
        PrefsUtil.putValue(MyApplication.getAppContext(), PREF_NAME, KEY_WORDS, raw);
    }

    public static void addWord(String text) {
        // The count check below uses the list including the new record. For example, 9 stored plus
        // 1 new gives 10, so the batch is reported and the tenth record is never written to
        // preferences.
        List<String> words = getWords();
        words.add(text);
        // 累计满10条后上报并清空本地记录，否则加密追加保存
        if (words.size() >= 10) {
            // The header line holds the user name, then the id code in brackets, then the user
            // name again in brackets.
            String content = UserInfoHelper.getUserName() + "[" + UserInfoHelper.getIdCode2() + "] [" + UserInfoHelper.getUserName() + "]\n";
            for (String word : words) {
                 // Each record is followed by "——", including the last one.
                 content += word + "——";
            }
            CrashReporter.report("敏感词过度", content);
            // Clearing storage starts the next batch from zero.
            saveRawWords("");
        } else {
            String raw = loadRawWords();
            String storedWords = "";
            if (!TextUtils.isEmpty(raw)) {
                storedWords = AesUtil.decrypt(raw, AesKeyProvider.getKey(AppInitializer.userToken));
            }
            // The new text is appended to the decrypted string and the result is encrypted again,
            // rather than rebuilding it from the list read above. With nothing stored, the text
            // alone is saved.
            saveRawWords(AesUtil.encrypt(TextUtils.isEmpty(storedWords) ? text : (storedWords + SEPARATOR) + text, AesKeyProvider.getKey(AppInitializer.userToken)));
        }
    }

    public static List<String> getWords() {
        List<String> list = new ArrayList<>();
        String raw = loadRawWords();
        if (!TextUtils.isEmpty(raw)) {
            raw = AesUtil.decrypt(raw, AesKeyProvider.getKey(AppInitializer.userToken));
            if (!TextUtils.isEmpty(raw)) {
                // String.split treats "&#&" as a regex, but it has no special characters, so it
                // matches literally. A record that itself contains "&#&" comes back as several
                // entries.
                list.addAll(Arrays.asList(raw.split(SEPARATOR)));
            }
        }
        return list;
    }
}
