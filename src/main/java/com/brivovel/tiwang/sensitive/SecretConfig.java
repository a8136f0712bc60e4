package com.brivovel.tiwang.sensitive;

import android.text.TextUtils;

import com.brivovel.tiwang.model.response.appconfig.AppConfig;
import com.brivovel.tiwang.user.AppConfigManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The sensitive-word list the server hands out in the app config (addSensitive, minus
 * delSensitive, words joined with "&"), and matching against it: longest word first, each match
 * reported once.
 */
public class SecretConfig {

    private static final String SEPARATOR = "&";
    private static SecretConfig instance;

    private final Set<String> words = new LinkedHashSet<>();
    private String loadedFrom;

    public static synchronized SecretConfig getInstance() {
        if (instance == null) {
            instance = new SecretConfig();
        }
        instance.reloadIfChanged();
        return instance;
    }

    private void reloadIfChanged() {
        AppConfig config = AppConfigManager.getInstance().getAppConfig();
        String add = config == null ? null : config.addSensitive;
        String del = config == null ? null : config.delSensitive;
        String key = add + "\u0000" + del;
        if (key.equals(loadedFrom)) {
            return;
        }
        loadedFrom = key;
        words.clear();
        words.addAll(split(add));
        words.removeAll(split(del));
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        if (!TextUtils.isEmpty(list)) {
            for (String w : list.split(SEPARATOR)) {
                if (!TextUtils.isEmpty(w.trim())) {
                    out.add(w.trim());
                }
            }
        }
        return out;
    }

    public boolean isReady() {
        return loadedFrom != null;
    }

    /**
     * Words found in text, the text with each replaced by tag, and the original.
     */
    public FilterResult filter(String text, String tag) {
        FilterResult result = new FilterResult();
        result.setOriginalText(text);
        List<String> found = new ArrayList<>();
        String after = text == null ? "" : text;
        for (String w : sortedWords()) {
            if (after.contains(w)) {
                found.add(w);
                after = after.replace(w, tag);
            }
        }
        result.setSensitiveWords(found);
        result.setAfterText(after);
        result.setReplaceText(after);
        return result;
    }

    /**
     * Each word replaced by as many '*' as it has characters.
     */
    public String replaceWords(String text) {
        String after = text == null ? "" : text;
        for (String w : sortedWords()) {
            after = after.replace(w, new String(new char[w.length()]).replace('\0', '*'));
        }
        return after;
    }

    /**
     * Each word wrapped in pre/post; mode "0" marks every occurrence.
     */
    public String highlightWords(String text, String mode, String pre, String post) {
        String after = text == null ? "" : text;
        for (String w : sortedWords()) {
            if ("0".equals(mode)) {
                after = after.replace(w, pre + w + post);
            } else {
                int i = after.indexOf(w);
                if (i >= 0) {
                    after = after.substring(0, i) + pre + w + post + after.substring(i + w.length());
                }
            }
        }
        return after;
    }

    private List<String> sortedWords() {
        List<String> list = new ArrayList<>(words);
        list.sort((a, b) -> b.length() - a.length());
        return list;
    }
}
