/*
 * A value holder for one sensitive-word check. It carries the matched words, the input text and
 * the rewritten texts, with plain getters and setters and a toString for logging.
 */
package com.brivovel.tiwang.sensitive;

import java.util.List;

public class FilterResult {

    /**
     * 敏感词列表
     */
    public List<String> sensitiveWords;

    /**
     * 原文本
     */
    public String originalText;

    /**
     * 替换后的文本
     */
    public String afterText;

    public String replaceText;

    public void setSensitiveWords(List<String> sensitiveWords) {
        this.sensitiveWords = sensitiveWords;
    }

    public String getOriginalText() {
        return originalText;
    }

    public String getReplaceText() {
        return replaceText;
    }

    public List<String> getSensitiveWords() {
        return sensitiveWords;
    }

    /**
     * A null list and an empty list both count as having no sensitive words.
     */
    public boolean hasSensitiveWords() {
        return sensitiveWords != null && sensitiveWords.size() > 0;
    }

    @Override
    public String toString() {
        // The label "MyFilterResult" and the key "replace" differ from this class's name and field
        // name. Anything parsing these log lines has to use the strings as written.
        return "MyFilterResult{" +
                "sensitiveWords=" + sensitiveWords +
                ", originalText='" + originalText + '\'' +
                ", afterText='" + afterText + '\'' +
                ", replace='" + replaceText + '\'' +
                '}';
    }

    public String getAfterText() {
        return afterText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public void setReplaceText(String replaceText) {
        this.replaceText = replaceText;
    }

    public void setAfterText(String afterText) {
        this.afterText = afterText;
    }
}
